/*
 * Extends ItemRequest with an alias and an integer status, both stored as set with no checks.
 */
package es.evtaria.burovozapp.pojos;

public class ItemProperty extends ItemRequest {

    private String alias;
    private int status;

    public String getAlias() {
        return alias;
    }

    public int getStatus() {
        return status;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
