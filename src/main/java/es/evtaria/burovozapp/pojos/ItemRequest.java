package es.evtaria.burovozapp.pojos;

/**
 * Base of the requests about one item: its id and its type (CALL, SMS, TRANSCRIPTION).
 */
public class ItemRequest extends EvtariaRequest {

    private long itemId;
    private String itemType;

    public long getItemId() { return itemId; }
    public String getItemType() { return itemType; }

    public void setItemId(long itemId) { this.itemId = itemId; }
    public void setItemType(String itemType) { this.itemType = itemType; }
}
