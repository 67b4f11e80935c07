/*
 * One page of credit transactions together with the total page and item counts.
 */
package es.evtaria.burovozapp.pojos;

import es.evtaria.burovozapp.entities.TransactionDetail;

import java.util.List;

public class GetCreditTransactionItemsResponse extends EvtariaResponse {

    private List<TransactionDetail> creditTransactionItems;
    /**
     * The explicit 0 matches the int default; both counts stay 0 unless set, so an empty reply
     * reads as zero pages and zero items.
     */
    private int totalPages = 0;
    private int totalItems = 0;

    public List<TransactionDetail> getCreditTransactionItems() {
        return creditTransactionItems;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setCreditTransactionItems(List<TransactionDetail> creditTransactionItems) {
        this.creditTransactionItems = creditTransactionItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

}
