package es.evtaria.burovozapp.pojos;

/**
 * Request for the detail of one item, with its PIN when it has one.
 */
public class GetCertifiedItemDetailRequest extends ItemRequest {

    private String pin;

    public String getPin() { return pin; }

    public void setPin(String pin) { this.pin = pin; }
}
