package es.evtaria.burovozapp.pojos;

import java.util.List;

public class SetWhiteListRequest extends EvtariaRequest {

    private List<String> phonenumbers;          // contains the list of numbers that have to be white listed
    private String serviceType;

    public List<String> getPhonenumbers() { return phonenumbers; }
    public String getServiceType() { return serviceType; }

    /**
     * Keeps the caller's list reference as given, so later changes to that list show through the
     * getter.
     */
    public void setPhonenumbers(List<String> phonenumbers) { this.phonenumbers = phonenumbers; }
    public void setServiceType(String serviceType) { this.serviceType = serviceType; }
}
