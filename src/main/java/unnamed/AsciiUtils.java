/*
 * Tests whether a character is one of the 26 ASCII capitals A to Z; letters outside that range
 * return false.
 */
package unnamed;

public final class AsciiUtils {
    public static boolean isUpperCase(char c) {
        return c >= 'A' && c <= 'Z';
    }
}
