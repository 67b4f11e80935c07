/*
 * Wraps the RenewItem list sent back with the result; the list is null until set.
 */
package es.evtaria.burovozapp.pojos;

import java.util.List;

public class GetRenewCustodyItemResponse extends EvtariaResponse {

    private List<RenewItem> renewItemList;

    public List<RenewItem> getRenewItemList() {
        return renewItemList;
    }

    public void setRenewItemList(List<RenewItem> renewItemList) {
        this.renewItemList = renewItemList;
    }
}
