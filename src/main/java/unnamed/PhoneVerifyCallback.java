package unnamed;

import com.google.android.gms.common.api.Status;

public final class PhoneVerifyCallback implements ApiCallback {
    public final AuthApiClient owner;
    public final String phoneNumber;
    public final AuthTaskCallback taskSource;

    public PhoneVerifyCallback(AuthApiClient owner, String phoneNumber, AuthTaskCallback taskSource) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
        this.taskSource = taskSource;
    }

    @Override
    public final void onSuccess(Object response) {
        // The returned token supplies the id token that authorizes the phone update.
        TokenResponse usr = (TokenResponse) response;
        AccountInfoUpdate updReq = new AccountInfoUpdate();
        updReq.setIdToken(usr.getIdToken());
        updReq.setPhoneNumber(phoneNumber);

        // Passes itself as the callback, so a failed update ends up in onFailure below and fails
        // taskSource.
        AuthApiClient.updateAccount(owner, taskSource, usr, updReq, this);
    }

    @Override
    public final void onFailure(String message) {
        Status status = StatusErrors.fromMessage(message);
        taskSource.setFailure(status);
    }
}
