package es.evtaria.burovozapp.pojos;

/**
 * Request to extend the custody of an item by a number of semesters.
 */
public class RenewCustodyItemRequest extends ItemRequest {

    private int semesters;

    public int getSemesters() { return semesters; }

    public void setSemesters(int semesters) { this.semesters = semesters; }
}
