/*
 * Sends a purchase's data string and its transactionId for validation; both are stored as given
 * and are null until set.
 */
package es.evtaria.burovozapp.pojos;

public class PurchaseValidationRequest extends EvtariaRequest {

    private String data;
    private String transactionId;

    public String getData() {
        return data;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

}
