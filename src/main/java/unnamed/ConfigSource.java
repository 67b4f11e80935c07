package unnamed;

/** Where PendingWrapper's settings come from. */
public interface ConfigSource {
}
