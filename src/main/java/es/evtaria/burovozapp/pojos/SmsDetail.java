/*
 * Data holder for one SMS record: its ids, source and destination numbers, message text, delivery
 * status, dates, device and monitor values. Dates and length are kept as strings and never parsed
 * here. Each getter returns its field as stored, except getCertificateGUID, which turns null into
 * an empty string so callers can test or show it without a null check.
 */
package es.evtaria.burovozapp.pojos;

public class SmsDetail extends EvtariaBase {

    private String alias;
    private String certificateGUID;
    private String date;
    private String deliveryStatus;
    private String destinationNumber;
    private String device;
    private String expirationDate;
    private String length;
    private String message;
    private String requestDate;
    private String sourceNumber;
    /**
     * The primitive id and monitor read as 0 when never set, unlike the String fields, which read
     * as null.
     */
    private long id;
    private int monitor;

    public String getAlias() { return alias; }
    /**
     * Only this getter guards against null. The field itself may still hold null, so both "" and
     * null come back as "", meaning no certificate.
     */
    public String getCertificateGUID() { return certificateGUID == null ? "" : certificateGUID; }
    public String getDate() { return date; }
    public String getDeliveryStatus() { return deliveryStatus;}
    public String getDestinationNumber() { return destinationNumber; }
    public String getDevice() { return device;}
    public String getExpirationDate() { return expirationDate; }
    public long getId() { return id; }
    public String getLength() { return length; }
    public String getMessage() { return message; }
    public int getMonitor() { return monitor; }
    public String getRequestDate() { return requestDate; }
    public String getSourceNumber() { return sourceNumber; }

    public void setAlias(String alias) { this.alias = alias; }
    public void setCertificateGUID(String certificateGUID) { this.certificateGUID = certificateGUID; }
    public void setDate(String date) { this.date = date; }
    public void setDeliveryStatus(String deliveryStatus) { this.deliveryStatus = deliveryStatus; }
    public void setDestinationNumber(String destinationNumber) { this.destinationNumber = destinationNumber; }
    public void setDevice(String device) {this.device = device; }
    public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
    public void setId(long id) { this.id = id; }
    public void setLength(String length) { this.length = length; }
    public void setMessage(String message) { this.message = message; }
    public void setMonitor(int monitor) { this.monitor = monitor; }
    public void setRequestDate(String requestDate) { this.requestDate = requestDate; }
    public void setSourceNumber(String sourceNumber) { this.sourceNumber = sourceNumber; }

}
