package es.evtaria.burovozapp.pojos;

/**
 * Asks for a code by SMS; "in" is the encrypted date, device, phone and language.
 */
public class VerifyPhoneNumberBySmsRequest extends EvtariaRequest {

    private String in;

    public String getIn() { return in; }

    public void setIn(String in) { this.in = in; }
}
