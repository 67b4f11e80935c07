package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.ByteString;

public abstract class a00 {

    public static final a a = new a(null);

    /**
     * Delegates to the companion, which checks content for null in b.
     */
    public static final a00 c(MediaType type, ByteString content) {
        return a.b(type, content);
    }

    /**
     * Mask 12 sets bits 4 and 8, so offset 0 and content.length are used. A 5-byte array gives a
     * 5-byte body.
     */
    public static final a00 d(MediaType type, byte[] content) {
        return a.e(a, type, content, 0, 0, 12, null);
    }

    /**
     * Returns the number of bytes written by g, or -1 if that count is unknown.
     */
    public long a() {
        return -1L;
    }

    public abstract MediaType b();

    public boolean e() {
        return false;
    }

    public boolean f() {
        return false;
    }

    public abstract void g(BufferedSink sink) throws IOException;

    public static final class a {

        public a() {
        }

        public a(DefaultConstructorMarker marker) {
            this();
        }

        // Calls c, using 0 for the offset when bit 4 of the mask is set and the whole array when bit 8 is set
        public static a00 e(a factory, MediaType type, byte[] content, int offset, int byteCount, int mask, Object unused) {
            return factory.c(type, content, (mask & 4) != 0 ? 0 : offset, (mask & 8) != 0 ? content.length : byteCount);
        }

        // Calls d, using no type for bit 1, 0 for the offset for bit 2 and the whole array for bit 4 of the mask
        public static a00 f(a factory, byte[] content, MediaType type, int offset, int byteCount, int mask, Object unused) {
            return factory.d(content, (mask & 1) != 0 ? null : type, (mask & 2) != 0 ? 0 : offset, (mask & 4) != 0 ? content.length : byteCount);
        }

        public final a00 a(final ByteString content, final MediaType type) {
            Intrinsics.checkNotNullParameter(content, "$this$toRequestBody");
            // content and type are captured by the body, so g writes whatever content holds when
            // it is called.
            return new a00() {
                @Override
                public long a() {
                    return content.size();
                }

                @Override
                public MediaType b() {
                    return type;
                }

                @Override
                public void g(BufferedSink sink) throws IOException {
                    Intrinsics.checkNotNullParameter(sink, "sink");
                    sink.write(content);
                }
            };
        }

        /**
         * content is checked for null here, while type may be null.
         */
        public final a00 b(MediaType type, ByteString content) {
            Intrinsics.checkNotNullParameter(content, "content");
            return a(content, type);
        }

        public final a00 c(MediaType type, byte[] content, int offset, int byteCount) {
            Intrinsics.checkNotNullParameter(content, "content");
            return d(content, type, offset, byteCount);
        }

        public final a00 d(final byte[] content, final MediaType type, final int offset, final int byteCount) {
            Intrinsics.checkNotNullParameter(content, "$this$toRequestBody");
            Util.checkOffsetAndCount(content.length, offset, byteCount);
            // The array is captured, not copied. Changes made to it after this call show up in
            // what g writes.
            return new a00() {
                @Override
                public long a() {
                    // Reports byteCount, not the array length, because g writes only that slice.
                    return byteCount;
                }

                @Override
                public MediaType b() {
                    return type;
                }

                @Override
                public void g(BufferedSink sink) throws IOException {
                    Intrinsics.checkNotNullParameter(sink, "sink");
                    sink.write(content, offset, byteCount);
                }
            };
        }
    }
}
