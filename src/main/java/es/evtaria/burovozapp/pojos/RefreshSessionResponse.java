package es.evtaria.burovozapp.pojos;

/**
 * Answer to a session refresh: the new session token.
 */
public class RefreshSessionResponse extends EvtariaResponse {

    private String jwtToken = "";

    public String getJwtToken() { return jwtToken; }

    public void setJwtToken(String jwtToken) { this.jwtToken = jwtToken; }
}
