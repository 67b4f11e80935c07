package unnamed;

import android.util.Base64;

/**
 * Encodes encrypted bytes for a URL: Base64 with the URL-safe alphabet, no padding and no line breaks.
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
