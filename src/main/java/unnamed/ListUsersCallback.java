package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.List;

public final class ListUsersCallback implements ApiCallback {
    public final EmailLinkOperation owner;
    public final ApiCallback callback;
    public final TokenResponse request;

    public ListUsersCallback(EmailLinkOperation owner, ApiCallback callback, TokenResponse request) {
        this.owner = owner;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public final void onSuccess(Object response) {
        // The response must be an AccountInfoResponse; any other type throws ClassCastException.
        AccountInfoResponse accountInfo = (AccountInfoResponse) response;
        List<AccountUser> users;

        // Update the first user that was found
        if ((users = accountInfo.getUsers()) != null && !users.isEmpty()) {
            AccountUser usr = users.get(0);
            AccountInfoUpdate updReq = new AccountInfoUpdate();
            // The update carries the request's id token and the owner's email, not the found
            // user's email.
            updReq.setIdToken(request.getIdToken());
            updReq.setEmail(owner.email);

            AuthApiClient.updateUserAccount(owner.client, owner.taskSource, request, usr, updReq, callback);
        } else {
            // A null or empty user list goes to the wrapped callback, not straight to the owner's
            // task.
            callback.onFailure("No users.");
        }
    }

    @Override
    public final void onFailure(String message) {
        // Every failure ends the owner's task with a Status built from the message.
        Status status = StatusErrors.fromMessage(message);
        owner.taskSource.setFailure(status);
    }
}
