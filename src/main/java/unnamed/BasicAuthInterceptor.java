package unnamed;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds HTTP basic credentials to every request; with no user name it leaves requests as they are.
 */
public final class BasicAuthInterceptor implements Interceptor {
    public final String user;
    public final String password;

    public BasicAuthInterceptor(String user, String password) {
        this.user = user;
        this.password = password;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (user.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", Credentials.basic(user, password)).build());
    }
}
