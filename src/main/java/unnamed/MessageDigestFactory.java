/*
 * Creates a MessageDigest for the named algorithm, from the given provider when one is passed,
 * otherwise from the installed providers. An unknown algorithm throws NoSuchAlgorithmException.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;

public final class MessageDigestFactory implements MessageDigestSource {
    @Override // MessageDigestSource
    public final Object create(String input, Provider provider) throws NoSuchAlgorithmException {
        if (provider != null) {
            return MessageDigest.getInstance(input, provider);
        }
        return MessageDigest.getInstance(input);
    }
}
