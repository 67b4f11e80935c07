/*
 * Response carrying a renewal's duration and new expiration date as plain strings. Both start
 * empty, so the getters return "" unless a setter stored null.
 */
package es.evtaria.burovozapp.pojos;

public class RenewCustodyItemResponse extends EvtariaResponse {

    private String duration = "";
    private String newExpirationDate = "";

    public String getDuration() { return duration; }
    public String getNewExpirationDate() { return newExpirationDate; }

    public void setDuration(String duration) { this.duration = duration; }
    public void setNewExpirationDate(String newExpirationDate) { this.newExpirationDate = newExpirationDate; }
}
