package unnamed;

import android.content.Context;

/**
 * Adds nothing to wk; the constructor passes every argument through unchanged.
 */
public final class ApiRequest<O extends v1.d> extends wk<O> {

    public ApiRequest(Context context, v1<O> api, O options, wk.a settings) {
        super(context, api, options, settings);
    }

}
