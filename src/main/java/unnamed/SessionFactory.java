/*
 * Creates a Session from a SessionConfig that supplies parameters, sizes, version and key
 * creation.
 */
package unnamed;

public interface SessionFactory {

  Session create(SessionConfig sessionConfig);

  interface SessionConfig {

    SessionParameters getParameters();

    int getKeySize();

    Session createKey(SessionParameters parameters);

    int getVersion();

    int getMaxSize();
  }
}
