/*
 * Holds one shared zero-length byte array constant.
 */
package unnamed;

public final class EmptyByteArrays {

    public static final byte[] EMPTY = {};
}
