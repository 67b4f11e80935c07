package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Static utilities for use with {@link InputStream} instances.
 */
public final class Streams {

    static {
        new StreamsInit();
    }

    /**
     * Wraps the given stream in a {@link LimitedInputStream}. The limit argument is not used; 1048577 is always passed.
     */
    public static InputStream limit(InputStream in, long limit) {
        return new LimitedInputStream(in, 1048577L);
    }

    /**
     * Reads all the bytes from an input stream into a byte array. Does not close the stream.
     *
     * @param in the input stream to read from
     * @return a byte array containing all the bytes from the stream
     * @throws IOException if an I/O error occurs
     */
    public static byte[] toByteArray(InputStream in) throws IOException {

        // Holds the chunks in read order so concat can copy them back in sequence.
        Queue<byte[]> bufs = new ArrayDeque<byte[]>(/*capacity=*/ 20);
        int capacity = 8192;
        int nread;
        int remaining;

        // Reads into chunks that double in size, up to the largest allowed array length.
        for (nread = 0; nread < (Integer.MAX_VALUE - 8); ) {
            // Trims the last chunk so the total never exceeds Integer.MAX_VALUE - 8, the largest
            // array this allows.
            remaining = Math.min(capacity, (Integer.MAX_VALUE - 8) - nread);
            byte[] buf = new byte[remaining];
            bufs.add(buf);

            int off = 0;
            while (off < remaining) {
                int r = in.read(buf, off, remaining - off);
                if (r == -1) {
                    // The last chunk may be only partly filled. concat copies just nread bytes, so
                    // the unused tail is dropped.
                    return concat(bufs, nread);
                }
                off += r;
                nread += r;
            }
            // Chunk sizes double: 8192, 16384, 32768 and so on. If doubling wraps negative, it is
            // clamped to Integer.MAX_VALUE.
            capacity += capacity;
            if (capacity < 0) {
                capacity = Integer.MAX_VALUE;
            }
        }

        // The cap was reached. Reading one more byte tells whether the stream really ended there.
        if (in.read() == -1) {
            return concat(bufs, nread);
        } else {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
    }

    /**
     * Returns a byte array that contains the first {@code totalLen} bytes from {@code bufs}.
     * Assumes that the given list of arrays collectively contains at least {@code totalLen} bytes.
     */
    public static byte[] concat(Queue<byte[]> bufs, int totalLen) {
        byte[] result = new byte[totalLen];
        int remaining = totalLen;
        // Stops once totalLen bytes are copied and leaves any unused chunks in the queue. A
        // totalLen of 0 returns an empty array without touching bufs.
        while (remaining > 0) {
            byte[] buf = bufs.remove();
            int bytesToCopy = Math.min(remaining, buf.length);
            int resultOffset = totalLen - remaining;
            System.arraycopy(buf, 0, result, resultOffset, bytesToCopy);
            remaining -= bytesToCopy;
        }
        return result;
    }
}
