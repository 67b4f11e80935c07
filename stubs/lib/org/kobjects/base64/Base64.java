// Stand-in for the kobjects Base64 decoder (not served); it hands the work to the platform's Base64.
package org.kobjects.base64;

public class Base64 {
    public static byte[] decode(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}
