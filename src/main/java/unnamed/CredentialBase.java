package unnamed;

/** An id and a password held together. */
public class CredentialBase {
    public final String id;
    public final String pass;

    public CredentialBase(String id, String pass) {
        this.id = id;
        this.pass = pass;
    }
}
