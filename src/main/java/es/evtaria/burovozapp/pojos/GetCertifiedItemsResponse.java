/*
 * One page of certified items together with maxPageNumber. The list is kept by reference and is
 * null until set.
 */
package es.evtaria.burovozapp.pojos;

import java.util.List;

public class GetCertifiedItemsResponse extends EvtariaResponse {

    private List<CertifiedItem> certifiedList;
    private int maxPageNumber;

    public List<CertifiedItem> getCertifiedList() {
        return certifiedList;
    }

    public int getMaxPageNumber() {
        return maxPageNumber;
    }

    public void setCertifiedList(List<CertifiedItem> certifiedList) {
        this.certifiedList = certifiedList;
    }

    public void setMaxPageNumber(int maxPageNumber) {
        this.maxPageNumber = maxPageNumber;
    }

}
