/*
 * Supplies Retrofit converters for bodies that need no serialization library. Request parameters
 * already of RequestBody type pass through unchanged. Response bodies are kept as an open stream
 * under @Streaming, are read fully into a buffered copy otherwise, or are closed and discarded for
 * Void and Kotlin Unit. A null return from either factory method lets Retrofit try the next
 * registered factory. The mutable optionalTypesSupported flag turns off the Unit check once the
 * Kotlin class is found missing at run time.
 */
package unnamed;

import java.io.IOException;
import kotlin.Unit;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.http.Streaming;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

/**
 * Built-in converters for request and response bodies.
 */
public final class ConverterFactory extends Converter.Factory {

    @Override
    @Nullable
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                      Annotation[] methodAnnotations, Retrofit retrofit) {

        // getRawType strips generic parameters, and isAssignableFrom also accepts any subclass of
        // RequestBody.
        if (RequestBody.class.isAssignableFrom(getRawType(type))) {
            return StreamingConverter.INSTANCE;
        }
        return null;
    }

    /**
     * Starts true and is set to false on the first NoClassDefFoundError, after which every later
     * call skips the Unit comparison.
     */
    public boolean optionalTypesSupported = true;

    @Override
    @Nullable
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                            Retrofit retrofit) {

        // This is an identity test, so only the exact ResponseBody type matches here; a subclass
        // falls through to the later checks and may end in null.
        if (type == ResponseBody.class) {
            return ConverterUtils.isAnnotationPresent(annotations, Streaming.class)
              ? PassthroughConverter.INSTANCE
              : BodyReaderConverter.INSTANCE;
        }
        if (type == Void.class) {
            return  VoidConverter.INSTANCE;
        }
        if (optionalTypesSupported) {
            // Touching Unit.class loads the Kotlin class, which throws NoClassDefFoundError when
            // Kotlin is absent from the runtime.
            try {
                if (type == Unit.class) {
                    return UnitConverter.INSTANCE;
                }
            } catch (NoClassDefFoundError ignored) {
                optionalTypesSupported = false;
            }
        }
        return null;
    }

    public static final class StreamingConverter implements Converter<RequestBody, RequestBody> {
        public static final StreamingConverter INSTANCE = new StreamingConverter();

        @Override public RequestBody convert(RequestBody value) {
            return value;
        }
    }

    public static final class StringConverter implements Converter<Object, String> {
        public static final StringConverter INSTANCE = new StringConverter();

        @Override public String convert(Object value) {
            return value.toString();
        }
    }

    public static final class UnitConverter implements Converter<ResponseBody, Unit> {
        public static final UnitConverter INSTANCE = new UnitConverter();

        @Override public Unit convert(ResponseBody value) {
            // The body's content is not needed, so it is closed at once and Unit.INSTANCE stands
            // for the result.
            value.close();
            return Unit.INSTANCE;
        }
    }

    public static final class VoidConverter implements Converter<ResponseBody, Void> {
        public static final VoidConverter INSTANCE = new VoidConverter();

        @Override public Void convert(ResponseBody value) {
            value.close();
            return null;
        }
    }

    public static final class BodyReaderConverter implements Converter<ResponseBody, ResponseBody> {
        public static final BodyReaderConverter INSTANCE = new BodyReaderConverter();

        @Override public ResponseBody convert(ResponseBody value) throws IOException {
            try {
                // The finally block closes the original body whether buffering succeeds or throws,
                // and the returned body is whatever ConverterUtils.bufferBody produced.
                return ConverterUtils.bufferBody(value);
            } finally {
                value.close();
            }
        }
    }

    public static final class PassthroughConverter implements Converter<ResponseBody, ResponseBody> {
        public static final PassthroughConverter INSTANCE = new PassthroughConverter();

        /**
         * The body is handed back still open, so whoever receives it is responsible for closing
         * it.
         */
        @Override public ResponseBody convert(ResponseBody value) {
            return value;
        }
    }
}
