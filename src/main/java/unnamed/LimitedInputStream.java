/*
 * Caps how many bytes can be read through a wrapped stream. Both read methods return -1 once the
 * counter reaches zero, and the bulk read asks the inner stream for at most what is left.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** An input stream that ends after a given number of bytes. */
public final class LimitedInputStream extends FilterInputStream {
    public long left;

    public LimitedInputStream(InputStream in, long limit) {
        super(in);
        this.left = limit;
    }

    @Override
    public int read() throws IOException {
        if (left == 0) {
            return -1;
        }
        int b = in.read();
        if (b != -1) {
            left--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (left == 0) {
            return -1;
        }
        // With 10 bytes left and an 8192-byte request, only 10 are asked for. The smaller value
        // always fits in an int, so the cast is exact.
        int n = in.read(b, off, (int) Math.min(len, left));
        if (n != -1) {
            left -= n;
        }
        return n;
    }
}
