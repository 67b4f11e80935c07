package unnamed;

/**
 * Decodes one UTF-8 sequence into UTF-16 chars at the given index. The lead byte's sequence length
 * is assumed to be known; only its range edges are checked here.
 */
public final class Utf8Decoder {

    public static boolean isAsciiByte(byte b) {
        // Java bytes are signed, so 0x00–0x7F are exactly the non-negative values.
        return (b >= 0);
    }

    public static boolean isNotContinuationByte(byte b) {
        // As signed bytes, continuation bytes 0x80–0xBF are -128..-65. Anything greater, including
        // ASCII, is not a continuation byte.
        return b > (byte) 0xBF;
    }

    /**
     * @throws InvalidDataException if there is any illegal byte.
     */
    public static void decode2ByteSequence(byte b1, byte b2, char[] output, int i) throws InvalidDataException {
        // The signed compare rejects lead bytes 0xC0/0xC1 and also 0x80–0xBF. Example: C3 A9 →
        // (0x03 << 6) | 0x29 = 0xE9.
        if (b1 < (byte) 0xC2 || isNotContinuationByte(b2)) { //point > 7f
            throw InvalidDataException.invalidUtf8();
        }
        // noinspection PointlessBitwiseExpression
        output[i] = (char) (((b1 & 0x1F) << 6) | // 0x1F == 0001 1111.
                        // noinspection PointlessBitwiseExpression
                        ((b2 & 0x3F))); // 0x3F == 0011 1111.
    }

    /**
     * @throws InvalidDataException if there is any illegal byte.
     */
    public static void decode3ByteSequence(byte b1, byte b2, byte b3, char[] c, int i) throws InvalidDataException {
        // rejects overlong forms (E0) and surrogate code points (ED)
        if (isNotContinuationByte(b2) || isNotContinuationByte(b3)) {
            throw InvalidDataException.invalidUtf8();
        } else if (b1 == (byte) 0xE0) {
            // Example: E0 9F BF would decode to 0x7FF, which fits in two bytes.
            if (b2 < (byte) 0xA0) {
                throw InvalidDataException.invalidUtf8();
            }
            b1 = (byte) 0xE0; // dumb step, just skip.
        } else if (b1 == (byte) 0xED) {
            if (b2 >= (byte) 0xA0) {
                throw InvalidDataException.invalidUtf8();
            }
            b1 = (byte) 0xED; // dumb step, just skip.
        }

        // point >= 800
        // noinspection PointlessBitwiseExpression
        c[i] = (char) (((b1 & 0x0F) << 12) | // 0x0F == 0000 1111. (12 = 6 + 6)
                               ((b2 & 0x3F) << 6) | // 0x3F == 0011 1111.
                               // noinspection PointlessBitwiseExpression
                               ((b3 & 0x3F))); // 0x3F == 0011 1111.
    }

    /**
     * Decodes a four-byte sequence into a UTF-16 surrogate pair.
     *
     * @throws InvalidDataException if there is any illegal byte.
     */
    public static void decode4ByteSequence(byte b1, byte b2, byte b3, byte b4,
            char[] outputArrOfChars, int i) throws InvalidDataException {
        // + binds tighter than >>. The check keeps code points within 0x10000..0x10FFFF: F0 90
        // gives 0 and passes, F0 8F gives -1 and fails, F4 90 gives 1 and fails, F4 8F gives 0 and
        // passes.
        if (isNotContinuationByte(b2) || (b1 << 28) + (b2 + 0x70) >> 30 != 0
                || isNotContinuationByte(b3) || isNotContinuationByte(b4)) {
            throw InvalidDataException.invalidUtf8();
        }
        // noinspection PointlessBitwiseExpression
        int point = ((b1 & 0x07) << 18) |
                            // noinspection PointlessBitwiseExpression
                            ((b2 & 0x3F) << 12) |
                            // noinspection PointlessBitwiseExpression
                            ((b3 & 0x3F) << 6) | // 0x3F == 0011 1111.
                            // noinspection PointlessBitwiseExpression
                            ((b4 & 0x3F)); // 0x3F == 0011 1111.

        // Writes two chars, so the output needs room at i + 1. Example: U+1F600 → high 0x7D +
        // 0xD7C0 = 0xD83D, low 0xDC00 + 0x200 = 0xDE00.
        outputArrOfChars[i] = (char) ((point >>> 10) + (Character.MIN_HIGH_SURROGATE - (Character.MIN_SUPPLEMENTARY_CODE_POINT >>> 10)));
        outputArrOfChars[i + 1] = (char) (0xDC00 + (0x3FF & point)); // it is a min low surrogate, put it here.
    }
}
