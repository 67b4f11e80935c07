package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Built-in converters for request and response bodies.
 */
public final class ConverterFactory extends BodyConverter.Factory {

    @Override
    @Nullable
    public BodyConverter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                      Annotation[] methodAnnotations, ApiClient retrofit) {

        if (RequestBody.class.isAssignableFrom(ConverterUtils.getRawType(type))) {
            return StreamingConverter.INSTANCE;
        }
        return null;
    }

    public boolean optionalTypesSupported = true;

    @Override
    @Nullable
    public BodyConverter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                            ApiClient retrofit) {

        if (type == ResponseBody.class) {
            return ConverterUtils.isAnnotationPresent(annotations, Streaming.class)
              ? PassthroughConverter.INSTANCE
              : BodyReaderConverter.INSTANCE;
        }
        if (type == Void.class) {
            return  VoidConverter.INSTANCE;
        }
        if (optionalTypesSupported) {
            try {
                if (type == UnitValue.class) {
                    return UnitConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                optionalTypesSupported = false;
            }
        }
        return null;
    }

    public static final class StreamingConverter implements BodyConverter<RequestBody, RequestBody> {
        public static final StreamingConverter INSTANCE = new StreamingConverter();

        @Override public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    public static final class StringConverter implements BodyConverter<Object, String> {
        public static final StringConverter INSTANCE = new StringConverter();

        @Override public String convert(Object value) {
            return value.toString();
        }
    }

    public static final class UnitConverter implements BodyConverter<ResponseBody, UnitValue> {
        public static final UnitConverter INSTANCE = new UnitConverter();

        @Override public UnitValue convert(ResponseBody value) {
            value.close();
            return UnitValue.INSTANCE;
        }
    }

    public static final class VoidConverter implements BodyConverter<ResponseBody, Void> {
        public static final VoidConverter INSTANCE = new VoidConverter();

        @Override public Void convert(ResponseBody value) {
            value.close();
            return null;
        }
    }

    public static final class BodyReaderConverter implements BodyConverter<ResponseBody, ResponseBody> {
        public static final BodyReaderConverter INSTANCE = new BodyReaderConverter();

        @Override public ResponseBody convert(ResponseBody value) {
            try {
                return ConverterUtils.bufferBody(value);
            } finally {
                value.close();
            }
        }
    }

    public static final class PassthroughConverter implements BodyConverter<ResponseBody, ResponseBody> {
        public static final PassthroughConverter INSTANCE = new PassthroughConverter();

        @Override public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }
}
