/*
 * Carries one redeem code string; it stays null until set.
 */
package es.evtaria.burovozapp.pojos;

public class RedeemCodeRequest extends EvtariaRequest {

    private String redeemCode;

    public String getRedeemCode() {
        return redeemCode;
    }

    public void setRedeemCode(String redeemCode) {
        this.redeemCode = redeemCode;
    }
}
