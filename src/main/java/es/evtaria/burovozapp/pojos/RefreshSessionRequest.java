/*
 * Request holding five strings, namely app version, device, language, refresh token and session
 * token, which callers fill through setters before sending it as an EvtariaRequest. No field is
 * checked or defaulted, so each one stays null until it is set.
 */
package es.evtaria.burovozapp.pojos;

public class RefreshSessionRequest extends EvtariaRequest {

    private String appVersion;
    private String device;
    private String language;
    private String refreshToken;
    private String sessionToken;

    public String getAppVersion() { return appVersion; }

    public String getDevice() { return device; }

    public String getLanguage() { return language; }

    /**
     * The refresh token and the session token are stored side by side, and this class never
     * compares or validates them.
     */
    public String getRefreshToken() { return refreshToken; }

    public String getSessionToken() { return sessionToken; }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public void setDevice(String device) { this.device = device; }

    public void setLanguage(String language) { this.language = language; }

    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }

    public void setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }
}
