package unnamed;

public final class LinkPhoneAuthTask extends AuthOperation<Object, UserChangeListener> {
    public final PhoneCredential credential;

    public LinkPhoneAuthTask(PhoneCredential credential) {
        super(2);
        // A null credential is rejected at construction, before any remote call.
        this.credential = Checks.checkNotNull(credential, "credential cannot be null");
    }

    @Override
    public final RemoteCall<AuthServiceClient, Object> buildRemoteCall() {
        return RemoteCall.<AuthServiceClient, Object>builder().setExecutor((client, taskSource) -> {
            // A fresh result handler binds this task to the current taskSource before the service
            // call, so its callbacks can complete that source.
            this.resultHandler = new TaskResultHandler<>(this, taskSource);
            client.getService().linkPhoneAuthCredential(new LinkPhoneCredentialRequest(this.user.getToken(), this.credential), this.callbacks);
        }).build();
    }

    @Override
    public final String getApiMethodName() {
        return "linkPhoneAuthCredential";
    }

    @Override
    public final void run() {
        // The listener hears about the old and new user before the task completes with the result.
        AuthUser authUser = UserFactory.createUser(this.app, this.response);
        this.listener.onUserUpdated(this.previousUser, authUser);
        complete(new AuthResultImpl(authUser));
    }
}
