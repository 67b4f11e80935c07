package unnamed;

import java.io.IOException;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.BufferedSink;
import okio.ByteString;

public abstract class RequestBody {

    public static final Companion Companion = new Companion(null);

    /**
     * Delegates to the companion, which checks content for null in create.
     */
    public static final RequestBody create(MediaType type, ByteString content) {
        return Companion.create(type, content);
    }

    /**
     * Mask 12 sets bits 4 and 8, so offset 0 and content.length are used. A 5-byte array gives a
     * 5-byte body.
     */
    public static final RequestBody create(MediaType type, byte[] content) {
        return Companion.createWithDefaults(Companion, type, content, 0, 0, 12, null);
    }

    /**
     * Returns the number of bytes written by writeTo, or -1 if that count is unknown.
     */
    public long contentLength() {
        return -1L;
    }

    public abstract MediaType contentType();

    public boolean isDuplex() {
        return false;
    }

    public boolean isOneShot() {
        return false;
    }

    public abstract void writeTo(BufferedSink sink) throws IOException;

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Calls create, using 0 for the offset when bit 4 of the mask is set and the whole array when bit 8 is set
        public static RequestBody createWithDefaults(Companion factory, MediaType type, byte[] content, int offset, int byteCount, int mask, Object unused) {
            return factory.create(type, content, (mask & 4) != 0 ? 0 : offset, (mask & 8) != 0 ? content.length : byteCount);
        }

        // Calls toRequestBody, using no type for bit 1, 0 for the offset for bit 2 and the whole array for bit 4 of the mask
        public static RequestBody toRequestBodyWithDefaults(Companion factory, byte[] content, MediaType type, int offset, int byteCount, int mask, Object unused) {
            return factory.toRequestBody(content, (mask & 1) != 0 ? null : type, (mask & 2) != 0 ? 0 : offset, (mask & 4) != 0 ? content.length : byteCount);
        }

        public final RequestBody toRequestBody(final ByteString content, final MediaType type) {
            Intrinsics.checkNotNullParameter(content, "$this$toRequestBody");
            // content and type are captured by the body, so writeTo writes whatever content holds when
            // it is called.
            return new RequestBody() {
                @Override
                public long contentLength() {
                    return content.size();
                }

                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    Intrinsics.checkNotNullParameter(sink, "sink");
                    sink.write(content);
                }
            };
        }

        /**
         * content is checked for null here, while type may be null.
         */
        public final RequestBody create(MediaType type, ByteString content) {
            Intrinsics.checkNotNullParameter(content, "content");
            return toRequestBody(content, type);
        }

        public final RequestBody create(MediaType type, byte[] content, int offset, int byteCount) {
            Intrinsics.checkNotNullParameter(content, "content");
            return toRequestBody(content, type, offset, byteCount);
        }

        public final RequestBody toRequestBody(final byte[] content, final MediaType type, final int offset, final int byteCount) {
            Intrinsics.checkNotNullParameter(content, "$this$toRequestBody");
            Util.checkOffsetAndCount(content.length, offset, byteCount);
            // The array is captured, not copied. Changes made to it after this call show up in
            // what writeTo writes.
            return new RequestBody() {
                @Override
                public long contentLength() {
                    // Reports byteCount, not the array length, because writeTo writes only that slice.
                    return byteCount;
                }

                @Override
                public MediaType contentType() {
                    return type;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    Intrinsics.checkNotNullParameter(sink, "sink");
                    sink.write(content, offset, byteCount);
                }
            };
        }
    }
}
