/*
 * Holds the details of one call as string, number and flag fields, each read and written through a
 * getter and setter pair with no checks. Four getters (certificate GUID, GPS location,
 * transcription cost and transcription id) return an empty string when their field is null, so
 * callers can use them without null checks. The other getters return the stored value, which may
 * be null. toString comes from EvtariaBase and serializes the fields themselves with Gson, so a
 * null field is left out of the JSON even when its getter reports "".
 */
package es.evtaria.burovozapp.pojos;

public class CallDetail extends EvtariaBase {

    private String alias;
    private String certificateGUID;
    private String conversationStartDate;
    private String date;
    private String destinationNumber;
    private String device;
    private String dialStatus;
    private String expirationDate;
    private String gpsLocation;
    /**
     * id is a long here, while CertifiedItem keeps its id as an int.
     */
    private long id;
    /**
     * length and recordingLength stay strings; nothing here parses them or converts units.
     */
    private String length;
    private int monitor;
    private String recordingLength;
    private String requestDate;
    private String sourceNumber;
    /**
     * Boxed Boolean, so it is null until set; unboxing getStereo() into a boolean throws
     * NullPointerException in that case.
     */
    private Boolean stereo;
    private String transcriptionCost;
    private String transcriptionId;
    private String transcriptionStatus;

    public String getAlias() {
        return alias;
    }

    public String getCertificateGUID() {
        // Returns "" in place of null, but setCertificateGUID(null) still stores null, so the
        // field and this getter can differ.
        return certificateGUID == null ? "" : certificateGUID;
    }

    public String getConversationStartDate() {
        return conversationStartDate;
    }

    public String getDate() {
        return date;
    }

    public String getDestinationNumber() {
        return destinationNumber;
    }

    public String getDevice() {
        return device;
    }

    public String getDialStatus() {
        return dialStatus;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getGpsLocation() {
        // Same null-to-empty rule: a location that was never set reads as "".
        return gpsLocation == null ? "" : gpsLocation;
    }

    public long getId() {
        return id;
    }

    public String getLength() {
        return length;
    }

    public int getMonitor() {
        return monitor;
    }

    public String getRecordingLength() {
        return recordingLength;
    }

    public String getRequestDate() {
        return requestDate;
    }

    public String getSourceNumber() {
        return sourceNumber;
    }

    public Boolean getStereo() {
        return stereo;
    }

    public String getTranscriptionCost() {
        // Null cost reads as "", so callers cannot tell an unset cost from an empty one.
        return transcriptionCost == null ? "" : transcriptionCost;
    }

    public String getTranscriptionId() {
        // Null id reads as "", the same as getTranscriptionCost.
        return transcriptionId == null ? "" : transcriptionId ;
    }

    public String getTranscriptionStatus() {
        // Unlike the transcription id and cost getters, this one returns null when the status was
        // never set.
        return transcriptionStatus;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setCertificateGUID(String certificateGUID) {
        this.certificateGUID = certificateGUID;
    }

    public void setConversationStartDate(String conversationStartDate) {
        this.conversationStartDate = conversationStartDate;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDestinationNumber(String destinationNumber) {
        this.destinationNumber = destinationNumber;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDialStatus(String dialStatus) {
        this.dialStatus = dialStatus;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setGpsLocation(String gpsLocation) {
        this.gpsLocation = gpsLocation;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public void setRecordingLength(String recordingLength) {
        this.recordingLength = recordingLength;
    }

    public void setRequestDate(String requestDate) {
        this.requestDate = requestDate;
    }

    public void setSourceNumber(String sourceNumber) {
        this.sourceNumber = sourceNumber;
    }

    public void setStereo(Boolean stereo) {
        this.stereo = stereo;
    }

    public void setTranscriptionCost(String transcriptionCost) {
        this.transcriptionCost = transcriptionCost;
    }

    public void setTranscriptionId(String transcriptionId) {
        this.transcriptionId = transcriptionId;
    }

    public void setTranscriptionStatus(String transcriptionStatus) {
        this.transcriptionStatus = transcriptionStatus;
    }


}
