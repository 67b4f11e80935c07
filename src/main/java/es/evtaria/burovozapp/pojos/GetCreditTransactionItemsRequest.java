/*
 * Paged request for credit transactions; its paging fields come from PageableRequest.
 */
package es.evtaria.burovozapp.pojos;

public class GetCreditTransactionItemsRequest extends PageableRequest {

}
