package es.evtaria.burovozapp.pojos;

/**
 * Base of the requests for a page of a list.
 */
public class PageableRequest extends EvtariaRequest {

    private int page;
    private int size;

    public int getPage() { return page; }
    public int getSize() { return size; }

    public void setPage(int page) { this.page = page; }
    public void setSize(int size) { this.size = size; }
}
