/*
 * Carries the three string fields of a password change, nif, password and passwordType, stored
 * exactly as set with no validation.
 */
package es.evtaria.burovozapp.pojos;

public class ChangePasswordRequest extends EvtariaRequest {

    private String nif;
    private String password;
    private String passwordType;

    public String getNif() {
        return nif;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordType() {
        return passwordType;
    }

    public void setNif(String nif) {
        this.nif = nif;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordType(String passwordType) {
        this.passwordType = passwordType;
    }

}
