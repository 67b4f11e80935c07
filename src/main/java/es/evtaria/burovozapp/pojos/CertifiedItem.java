/*
 * Describes one entry of a certified item list, the element type held by
 * GetCertifiedItemsResponse. Its fields are plain values with getter and setter pairs and no
 * checks. toString comes from EvtariaBase and prints the fields as Gson JSON.
 */
package es.evtaria.burovozapp.pojos;

public class CertifiedItem extends EvtariaBase {

    private String alias;
    private String date;
    private String duration;
    /**
     * Boxed Boolean, so getGps() returns null when the value was never set.
     */
    private Boolean gps;
    /**
     * id is an int here, while CallDetail uses a long id.
     */
    private int id;
    private String itemType;
    private int monitor;
    private String phonenumber;
    private String pinType;
    private String serviceType;
    /**
     * status and transcriptionStatus are ints that default to 0, whereas CallDetail keeps
     * transcriptionStatus as a string.
     */
    private int status;
    private int transcriptionStatus;

    public String getAlias() {
        return alias;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public Boolean getGps() {
        return gps;
    }

    public int getId() {
        return id;
    }

    public String getItemType() {
        return itemType;
    }

    public int getMonitor() {
        return monitor;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public String getPinType() {
        return pinType;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getStatus() {
        return status;
    }

    public int getTranscriptionStatus() {
        return transcriptionStatus;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGps(Boolean gps) {
        this.gps = gps;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public void setPinType(String pinType) {
        this.pinType = pinType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTranscriptionStatus(int transcriptionStatus) {
        this.transcriptionStatus = transcriptionStatus;
    }

}
