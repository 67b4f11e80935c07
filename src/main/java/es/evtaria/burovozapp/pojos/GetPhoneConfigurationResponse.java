/*
 * Phone configuration reply: an address book, a mandatory version string, purchase ids and several
 * phone numbers. setAddressBook also writes the list into a static field, so the last list set on
 * any instance can be read class-wide through getAddressBookStatic(). Both fields then point at
 * the same list, so a change to it shows through either getter.
 */
package es.evtaria.burovozapp.pojos;

import es.evtaria.burovozapp.entities.AddressBookContact;

import java.util.ArrayList;

public class GetPhoneConfigurationResponse extends EvtariaResponse {

    /**
     * Shared by all instances and written only by setAddressBook. Gson fills fields directly
     * without calling setters and skips static fields, so a parsed response leaves this null
     * unless setAddressBook is called.
     */
    private static ArrayList<AddressBookContact> addressBookStatic;
    private ArrayList<AddressBookContact> addressBook;
    private String mandatoryVersion;
    private String purchaseIds;
    private String redeemCodePhone;
    private String eTestigoATresPhone;
    private String eTestigoEntrantePhone;
    private String eTestigoSalientePhone;

    public static ArrayList<AddressBookContact> getAddressBookStatic() {
        return addressBookStatic;
    }

    public ArrayList<AddressBookContact> getAddressBook() {
        return addressBook;
    }

    public String getMandatoryVersion() {
        return mandatoryVersion;
    }

    public String getPurchaseIds() {
        return purchaseIds;
    }

    public String getRedeemCodePhone() {
        return redeemCodePhone;
    }

    public String geteTestigoATresPhone() {
        return eTestigoATresPhone;
    }

    public String geteTestigoEntrantePhone() {
        return eTestigoEntrantePhone;
    }

    public String geteTestigoSalientePhone() {
        return eTestigoSalientePhone;
    }

    public void setAddressBook(ArrayList<AddressBookContact> addressBook) {
        this.addressBook = addressBook;
        // Stores the same list reference, not a copy; a later call on any instance replaces it for
        // all.
        addressBookStatic = addressBook;
    }

    public void setMandatoryVersion(String mandatoryVersion) {
        this.mandatoryVersion = mandatoryVersion;
    }

    public void setPurchaseIds(String purchaseIds) {
        this.purchaseIds = purchaseIds;
    }

    public void setRedeemCodePhone(String redeemCodePhone) {
        this.redeemCodePhone = redeemCodePhone;
    }

    public void seteTestigoATresPhone(String eTestigoATresPhone) {
        this.eTestigoATresPhone = eTestigoATresPhone;
    }

    public void seteTestigoEntrantePhone(String eTestigoEntrantePhone) {
        this.eTestigoEntrantePhone = eTestigoEntrantePhone;
    }

    public void seteTestigoSalientePhone(String eTestigoSalientePhone) {
        this.eTestigoSalientePhone = eTestigoSalientePhone;
    }

}
