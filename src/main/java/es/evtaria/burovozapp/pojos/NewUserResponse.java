package es.evtaria.burovozapp.pojos;

/**
 * Answer to a registration: the session token of the new user.
 */
public class NewUserResponse extends EvtariaResponse {

    private String jwtToken = "";

    public String getJwtToken() { return jwtToken; }

    public void setJwtToken(String jwtToken) { this.jwtToken = jwtToken; }
}
