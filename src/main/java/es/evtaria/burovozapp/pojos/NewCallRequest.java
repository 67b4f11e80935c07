/*
 * Builds a request to place a new call with its destination, service type and call options. The
 * constructor fills every field so that none is null on a fresh object: empty strings for
 * destination, name, PIN and GPS location, 0 for presentation number and monitor, true for the
 * three flags, and "BuroGrama" as the service type. Callers override only what they need through
 * the setters.
 */
package es.evtaria.burovozapp.pojos;

public class NewCallRequest extends EvtariaRequest {

    public NewCallRequest() {
        this.destination = "";
        this.destinationName = "";
        // Service type sent when setServiceType is never called.
        this.serviceType = "BuroGrama";
        this.encryptionPin = "";
        this.presentationNumber = 0;

        // Setting the Boolean flags here keeps their getters from returning null, so unboxing them
        // cannot throw unless a setter later passes null.
        this.certifyCallAttempts = true;
        this.gpsLocation = "";
        this.stereo = true;
        this.locution = true;
        this.monitor = 0;
    }

    private String destination;
    private String  destinationName;
    private String serviceType;
    private String encryptionPin;
    private int presentationNumber;

    private Boolean certifyCallAttempts;
    private String gpsLocation;
    private Boolean stereo;
    private Boolean locution;
    private int monitor;

    public Boolean getCertifyCallAttempts() {
        return certifyCallAttempts;
    }

    public String getDestination() {
        return destination;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public String getEncryptionPin() {
        return encryptionPin;
    }

    public String getGpsLocation() {
        return gpsLocation;
    }

    public Boolean getLocution() {
        return locution;
    }

    public int getMonitor() {
        return monitor;
    }

    public int getPresentationNumber() {
        return presentationNumber;
    }

    public String getServiceType() {
        return serviceType;
    }

    public Boolean getStereo() {
        return stereo;
    }

    public void setCertifyCallAttempts(Boolean certifyCallAttempts) {
        this.certifyCallAttempts = certifyCallAttempts;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public void setEncryptionPin(String encryptionPin) {
        this.encryptionPin = encryptionPin;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public void setLocution(Boolean locution) {
        this.locution = locution;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public void setPresentationNumber(int presentationNumber) {
        this.presentationNumber = presentationNumber;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStereo(Boolean stereo) {
        this.stereo = stereo;
    }

}
