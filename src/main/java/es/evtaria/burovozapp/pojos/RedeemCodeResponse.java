package es.evtaria.burovozapp.pojos;

/**
 * Answer to a redeemed code: the credit after it.
 */
public class RedeemCodeResponse extends EvtariaResponse {

    private String credit;

    public String getCredit() { return credit; }

    public void setCredit(String credit) { this.credit = credit; }
}
