package es.evtaria.burovozapp.pojos;

/**
 * Answer to a phone verification: the code sent by SMS.
 */
public class VerifyPhoneNumberBySmsResponse extends EvtariaResponse {

    private String code;

    public String getCode() { return code; }

    public void setCode(String code) { this.code = code; }
}
