package unnamed;

/** A session that a SessionFactory makes. */
public interface Session {
}
