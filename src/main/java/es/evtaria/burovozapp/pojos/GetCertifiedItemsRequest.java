package es.evtaria.burovozapp.pojos;

/**
 * Request for a page of the certified items of one type, or ALL.
 */
public class GetCertifiedItemsRequest extends PageableRequest {

    private String itemType;

    public String getItemType() { return itemType; }

    public void setItemType(String itemType) { this.itemType = itemType; }
}
