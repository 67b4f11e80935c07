package unnamed;

/**
 * Creates a backend client for the given backend context.
 */
public interface TransportFactory {
  BackendClient create(com.google.android.datatransport.runtime.backends.e backend);
}
