package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import android.content.Context;

/**
 * Adds nothing to GoogleApi; the constructor passes every argument through unchanged.
 */
public final class ApiRequest<O extends Api.ApiOptions> extends GoogleApi<O> {

    public ApiRequest(Context context, Api<O> api, O options, GoogleApi.Settings settings) {
        super(context, api, options, settings);
    }

}
