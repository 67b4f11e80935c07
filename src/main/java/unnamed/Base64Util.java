package unnamed;

import android.util.Base64;

/**
 * Base64 text of bytes, in lines as MIME writes them.
 */
public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
