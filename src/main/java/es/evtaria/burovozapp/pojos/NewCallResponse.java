/*
 * Reply to a new call request with a maximum duration and an eTestigoDad string. The constructor
 * sets them to 0 and "", so an unset eTestigoDad reads as "" rather than null.
 */
package es.evtaria.burovozapp.pojos;

public class NewCallResponse extends EvtariaResponse {

    private int maxDuration;
    private String eTestigoDad;

    public NewCallResponse() {
        this.maxDuration = 0;
        this.eTestigoDad = "";
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public String geteTestigoDad() {
        return eTestigoDad;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public void seteTestigoDad(String eTestigoDad) {
        this.eTestigoDad = eTestigoDad;
    }


}
