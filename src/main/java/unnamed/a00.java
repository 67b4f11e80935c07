package unnamed;

public abstract class a00 {

    public static final a a = new a(null);

    /**
     * Delegates to the companion, which checks content for null in b.
     */
    public static final a00 c(vr type, c6 content) {
        return a.b(type, content);
    }

    /**
     * Mask 12 sets bits 4 and 8, so offset 0 and content.length are used. A 5-byte array gives a
     * 5-byte body.
     */
    public static final a00 d(vr type, byte[] content) {
        return a.e(a, type, content, 0, 0, 12, null);
    }

    /**
     * Returns the number of bytes written by g, or -1 if that count is unknown.
     */
    public long a() {
        return -1L;
    }

    public abstract vr b();

    public boolean e() {
        return false;
    }

    public boolean f() {
        return false;
    }

    public abstract void g(t5 sink);

    public static final class a {

        public a() {
        }

        public a(sb marker) {
            this();
        }

        // Calls c, using 0 for the offset when bit 4 of the mask is set and the whole array when bit 8 is set
        public static a00 e(a factory, vr type, byte[] content, int offset, int byteCount, int mask, Object unused) {
            return factory.c(type, content, (mask & 4) != 0 ? 0 : offset, (mask & 8) != 0 ? content.length : byteCount);
        }

        // Calls d, using no type for bit 1, 0 for the offset for bit 2 and the whole array for bit 4 of the mask
        public static a00 f(a factory, byte[] content, vr type, int offset, int byteCount, int mask, Object unused) {
            return factory.d(content, (mask & 1) != 0 ? null : type, (mask & 2) != 0 ? 0 : offset, (mask & 4) != 0 ? content.length : byteCount);
        }

        public final a00 a(final c6 content, final vr type) {
            Preconditions2.checkNotNullParameter(content, "$this$toRequestBody");
            // content and type are captured by the body, so g writes whatever content holds when
            // it is called.
            return new a00() {
                @Override
                public long a() {
                    return content.s();
                }

                @Override
                public vr b() {
                    return type;
                }

                @Override
                public void g(t5 sink) {
                    Preconditions2.checkNotNullParameter(sink, "sink");
                    sink.M(content);
                }
            };
        }

        /**
         * content is checked for null here, while type may be null.
         */
        public final a00 b(vr type, c6 content) {
            Preconditions2.checkNotNullParameter(content, "content");
            return a(content, type);
        }

        public final a00 c(vr type, byte[] content, int offset, int byteCount) {
            Preconditions2.checkNotNullParameter(content, "content");
            return d(content, type, offset, byteCount);
        }

        public final a00 d(final byte[] content, final vr type, final int offset, final int byteCount) {
            Preconditions2.checkNotNullParameter(content, "$this$toRequestBody");
            oa0.i(content.length, offset, byteCount);
            // The array is captured, not copied. Changes made to it after this call show up in
            // what g writes.
            return new a00() {
                @Override
                public long a() {
                    // Reports byteCount, not the array length, because g writes only that slice.
                    return byteCount;
                }

                @Override
                public vr b() {
                    return type;
                }

                @Override
                public void g(t5 sink) {
                    Preconditions2.checkNotNullParameter(sink, "sink");
                    sink.h(content, offset, byteCount);
                }
            };
        }
    }
}
