/*
 * Returns the transcription cost as a string and an integer status; status is 0 when unset.
 */
package es.evtaria.burovozapp.pojos;

public class NewTranscriptionResponse extends EvtariaResponse {

    private String cost;
    private int status;

    public String getCost() {
        return cost;
    }

    public int getStatus() {
        return status;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
