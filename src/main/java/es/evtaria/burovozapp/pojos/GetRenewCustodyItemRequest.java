/*
 * Custody renewal request that adds no fields to those of ItemRequest.
 */
package es.evtaria.burovozapp.pojos;

public class GetRenewCustodyItemRequest extends ItemRequest {

}
