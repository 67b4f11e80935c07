package unnamed;

/** The parameters a session is made with. */
public interface SessionParameters {
}
