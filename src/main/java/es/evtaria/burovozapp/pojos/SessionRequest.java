/*
 * Login request body holding app version, device, language, password, phone number and user name,
 * each read and written through plain accessors.
 */
package es.evtaria.burovozapp.pojos;

/**
 * Login request. Every field stays null until its setter is called.
 */
public class SessionRequest extends EvtariaRequest {

    private String appVersion;
    private String device;
    private String language;
    private String password;
    private String phonenumber;
    /**
     * Named username here, while NewUserRequest and User use user for the same kind of value, so
     * code filling one from the other must map the names.
     */
    private String username;

    public String getAppVersion() { return appVersion; }
    public String getDevice() { return device; }
    public String getLanguage() { return language; }
    public String getPassword() { return password; }
    public String getPhonenumber() { return phonenumber; }
    public String getUsername() { return username; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public void setDevice(String device) { this.device = device; }
    public void setLanguage(String language) { this.language = language; }
    public void setPassword(String password) { this.password = password; }
    public void setPhonenumber(String phonenumber) { this.phonenumber = phonenumber; }
    public void setUsername(String username) { this.username = username; }
}
