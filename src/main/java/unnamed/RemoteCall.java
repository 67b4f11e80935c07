package unnamed;

/**
 * A remote operation that is executed against an API client and delivers its result through a task source.
 */
public abstract class RemoteCall<A extends ServiceApi.Client, ResultT> {

    public final boolean autoResolve;
    public final ApiFeature[] features;

    public abstract void doExecute(A api, TaskResultSource<ResultT> taskSource);

    /**
     * Constructs an instance using the provided parameters.
     *
     * @param features    the features of this remote operation.
     * @param autoResolve the auto-resolve flag. An instance of this class should be created via {@link #builder()} where the instance can be configured.
     */
    public RemoteCall(ApiFeature[] features,
                      boolean autoResolve) {
        this.features = features;
        this.autoResolve = autoResolve;
    }

    /**
     * The marker is ignored; this behaves exactly like the two-argument constructor.
     */
    public RemoteCall(ApiFeature[] features, boolean autoResolve, AccessMarker marker) {
        this(features, autoResolve);
    }

    /**
     * Returns the auto-resolve flag.
     */

    public boolean isAutoResolve() {
        return autoResolve;
    }

    /**
     * Returns all features of this remote operation.
     */

    public final ApiFeature[] getFeatures() {
        return features;
    }

    /**
     * Gets a builder used to construct instances of this class.
     */
    public static <A extends ServiceApi.Client, ResultT>
    Builder<A, ResultT> builder() {
        // Passes a null marker, which Builder ignores.
        return new Builder<A, ResultT>(null);
    }

    /**
     * Builder used to construct instances of {@link RemoteCall}.
     */
    public static class Builder<A extends ServiceApi.Client, ResultT> {
        public ApiExecutor<A, TaskResultSource<ResultT>> executor;
        public ApiFeature[] features;
        /**
         * Defaults to true, and build passes it through unchanged.
         */
        public boolean autoResolve = true;

        public Builder() {
        }

        public Builder(AccessMarker marker) {
            this();
        }

        /**
         * Static raw-type accessor for the executor, which may still be null before build.
         */
        public static ApiExecutor getExecutor(Builder builder) {
            return builder.executor;
        }

        /**
         * Provides the {@link ApiExecutor} to be used as remote call.
         */
        public Builder<A, ResultT> setExecutor(ApiExecutor<A, TaskResultSource<ResultT>> executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Sets the features.
         */
        public Builder setFeatures(ApiFeature... features) {
            // Keeps the varargs array as given. If this is never called, features stays null.
            this.features = features;
            return this;
        }

        /**
         * Builds an instance of {@link RemoteCall}. The executor must have been set.
         */
        public RemoteCall<A, ResultT> build() {
            boolean hasExecutor = this.executor != null;
            // Building fails when no executor was set. Features may still be null at this point.
            Checks.checkArgument(hasExecutor, "execute parameter required");
            // The builder itself is handed to RoutedHandler together with the features and the
            // flag.
            return new RoutedHandler(this, features, autoResolve);
        }
    }
}
