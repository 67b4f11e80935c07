/*
 * Reply for one certified item's detail, holding a CallDetail, an SmsDetail and a serviceType
 * string besides the inherited result fields. Nothing here ties serviceType to which detail object
 * is filled, and either may be null.
 */
package es.evtaria.burovozapp.pojos;

public class GetCertifiedItemDetailResponse extends EvtariaResponse {

    private CallDetail callDetail;
    private String serviceType;

    private SmsDetail smsDetail;

    public CallDetail getCallDetail() {
        return callDetail;
    }

    public String getServiceType() {
        return serviceType;
    }

    public SmsDetail getSmsDetail() {
        return smsDetail;
    }

    public void setCallDetail(CallDetail callDetail) {
        this.callDetail = callDetail;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSmsDetail(SmsDetail smsDetail) {
        this.smsDetail = smsDetail;
    }

}
