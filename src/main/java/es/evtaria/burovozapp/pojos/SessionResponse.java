/*
 * Response holding one JWT string, which starts empty, so getJwtToken returns "" until a token is
 * set.
 */
package es.evtaria.burovozapp.pojos;

public class SessionResponse extends EvtariaResponse {

    private String jwtToken = "";

    public String getJwtToken() { return jwtToken; }
    public void setJwtToken(String jwtToken) { this.jwtToken = jwtToken; }

}
