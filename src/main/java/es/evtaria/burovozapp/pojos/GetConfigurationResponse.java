package es.evtaria.burovozapp.pojos;

/**
 * Carries the account configuration sent back with a result: credit and its type, contact email,
 * encryption PIN, an IVR user code and call options. The call options (certifyCallAttempts,
 * encryptionPin, locution, monitor, presentationNumber, stereo) have the same names and types as
 * fields of NewCallRequest, so values read here can be passed straight to its setters.
 */
public class GetConfigurationResponse extends EvtariaResponse {

    /**
     * The boxed Booleans are null when absent, while the int fields below default to 0, so an
     * unset int cannot be told apart from a 0 that was sent.
     */
    private Boolean certifyCallAttempts;
    /**
     * credit is kept as a string; nothing here parses it as a number.
     */
    private String credit;
    private int creditType;
    private String emailUser;
    private String encryptionPin;
    private int ivrUserCode;
    private Boolean locution;
    private int monitor;
    private int presentationNumber;
    private Boolean stereo;
    private String whiteListEntrante;

    public Boolean getCertifyCallAttempts() {
        return certifyCallAttempts;
    }

    public String getCredit() {
        return credit;
    }

    public int getCreditType() {
        return creditType;
    }

    public String getEmailUser() {
        return emailUser;
    }

    public String getEncryptionPin() {
        return encryptionPin;
    }

    public int getIvrUserCode() {
        return ivrUserCode;
    }

    public Boolean getLocution() {
        return locution;
    }

    public int getMonitor() {
        return monitor;
    }

    public int getPresentationNumber() {
        return presentationNumber;
    }

    public Boolean getStereo() {
        return stereo;
    }

    public String getWhiteListEntrante() {
        return whiteListEntrante;
    }

    public void setCertifyCallAttempts(Boolean certifyCallAttempts) {
        this.certifyCallAttempts = certifyCallAttempts;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public void setCreditType(int creditType) {
        this.creditType = creditType;
    }

    public void setEmailUser(String emailUser) {
        this.emailUser = emailUser;
    }

    public void setEncryptionPin(String encryptionPin) {
        this.encryptionPin = encryptionPin;
    }

    public void setIvrUserCode(int ivrUserCode) {
        this.ivrUserCode = ivrUserCode;
    }

    public void setLocution(Boolean locution) {
        this.locution = locution;
    }

    public void setMonitor(int monitor) {
        this.monitor = monitor;
    }

    public void setPresentationNumber(int presentationNumber) {
        this.presentationNumber = presentationNumber;
    }

    public void setStereo(Boolean stereo) {
        this.stereo = stereo;
    }

    public void setWhiteListEntrante(String whiteListEntrante) {
        this.whiteListEntrante = whiteListEntrante;
    }

}
