package unnamed;

import com.google.android.datatransport.runtime.backends.CreationContext;
import com.google.android.datatransport.runtime.backends.TransportBackend;

/**
 * Creates a backend client for the given backend context.
 */
public interface TransportFactory {
  TransportBackend create(CreationContext backend);
}
