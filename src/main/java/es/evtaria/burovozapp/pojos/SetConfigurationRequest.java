/*
 * Request with five configuration values: three Boolean flags and two int settings. The flags are
 * boxed and start null, so an unset flag can be told apart from false. The ints start at 0, so an
 * unset monitor or presentation number cannot be told apart from 0.
 */
package es.evtaria.burovozapp.pojos;

public class SetConfigurationRequest extends EvtariaRequest {

    private Boolean certifyCallAttempts;
    private Boolean locution;
    private int monitor;
    private int presentationNumber;
    private Boolean stereo;

    public Boolean getCertifyCallAttempts() { return certifyCallAttempts; }
    public Boolean getLocution() { return locution; }
    public int getMonitor() { return monitor; }
    public int getPresentationNumber() { return presentationNumber; }
    public Boolean getStereo() { return stereo; }

    public void setCertifyCallAttempts(Boolean certifyCallAttempts) { this.certifyCallAttempts = certifyCallAttempts; }
    public void setLocution(Boolean locution) { this.locution = locution; }
    public void setMonitor(int monitor) { this.monitor = monitor; }
    public void setPresentationNumber(int presentationNumber) { this.presentationNumber = presentationNumber; }
    public void setStereo(Boolean stereo) { this.stereo = stereo; }
}
