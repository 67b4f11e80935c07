package unnamed;

public final class RoutedHandler extends RemoteCall {
    public final RemoteCall.Builder builder;

    public RoutedHandler(RemoteCall.Builder builder, MissingRequirement[] availableFeatures, boolean enabled) {
        super(availableFeatures, enabled, null);
        this.builder = builder;
    }

    @Override
    public final void doExecute(ServiceApi.Client client, ResultSource source) {
        RemoteCall.Builder.getOperation(this.builder).run(client, source);
    }
}
