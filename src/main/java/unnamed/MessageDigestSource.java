package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;

/** Makes a crypto engine by algorithm name, from the given provider when there is one. */
public interface MessageDigestSource {
    Object create(String input, Provider provider) throws NoSuchAlgorithmException;
}
