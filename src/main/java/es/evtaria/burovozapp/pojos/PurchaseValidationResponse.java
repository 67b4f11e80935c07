/*
 * Validation reply with the resulting credit as a string and a retry flag; retry is a primitive
 * boolean, so it reads false when unset.
 */
package es.evtaria.burovozapp.pojos;

public class PurchaseValidationResponse extends EvtariaResponse {

    private String credit;
    private boolean retry;

    public String getCredit() {
        return credit;
    }

    public boolean isRetry() {
        return retry;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

}
