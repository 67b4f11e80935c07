package unnamed;

import android.text.TextUtils;

import com.google.android.gms.common.api.Status;

/**
 * Callback that turns a token response into a session token, or reports a sign-out status
 * when the response holds no tokens.
 */

public final class SignOutCallback implements ApiCallback {
    public final TaskHolder taskHolder;

    public SignOutCallback(TaskHolder task) {
        this.taskHolder = task;
    }

    @Override
    public final void onFailure(String status) {
        Status status2 = StatusMapper.toStatus(status);
        taskHolder.callback.onFailure(status2);
    }

    @Override
    public final void onSuccess(Object result) {
        TokenResponse response = (TokenResponse) result;
        if (TextUtils.isEmpty(response.getAccessToken()) || TextUtils.isEmpty(response.getRefreshToken())) {
            this.taskHolder.callback.onFailure(StatusMapper.toStatus("INTERNAL_SUCCESS_SIGN_OUT"));
            return;
        }
        long timeRefresh = TokenParser.getExpiration(response.getAccessToken());
        SessionToken token = new SessionToken(response.getRefreshToken(), response.getAccessToken(), Long.valueOf(timeRefresh), "Bearer");
        AuthApi.processToken(this.taskHolder.apiClient, token, null, null, false, null, this.taskHolder.callback, this);
    }
}
