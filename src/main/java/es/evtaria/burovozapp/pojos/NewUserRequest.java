/*
 * Request body for registering a user: eleven text fields, from app version and device to user
 * name, each stored and returned as given. No field is checked or given a default, so any field
 * whose setter is never called stays null in the request.
 */
package es.evtaria.burovozapp.pojos;

/**
 * Registration request for a new user.
 */
public class NewUserRequest extends EvtariaRequest {

    /**
     * Set by the caller; nothing here reads the installed version itself.
     */
    private String appVersion;
    private String device;
    private String distributorCode;
    private String email;
    private String language;
    private String name;
    private String nif;
    private String password;
    /**
     * Named phonenumber here, while User names the same kind of value phone, so copying from a
     * User means passing getPhone into setPhonenumber.
     */
    private String phonenumber;
    private String surname;
    private String user;

    public String getAppVersion() { return appVersion; }
    public String getDevice() { return device; }
    public String getDistributorCode() { return distributorCode; }
    public String getEmail() { return email; }
    public String getLanguage() { return language; }
    public String getName() { return name; }
    public String getNif() { return nif; }
    public String getPassword() { return password; }
    public String getPhonenumber() { return phonenumber; }
    public String getSurname() { return surname; }
    public String getUser() { return user; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setDevice(String device) { this.device = device; }
    public void setDistributorCode(String distributorCode) { this.distributorCode = distributorCode; }
    public void setEmail(String email) { this.email = email; }
    public void setLanguage(String language) { this.language = language; }
    public void setName(String name) { this.name = name; }
    public void setNif(String nif) { this.nif = nif; }
    public void setPassword(String password) { this.password = password; }
    public void setPhonenumber(String phonenumber) { this.phonenumber = phonenumber; }
    public void setSurname(String surname) { this.surname = surname; }
    public void setUser(String user) { this.user = user; }
}
