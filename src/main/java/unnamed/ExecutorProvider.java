package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements Provider3<Executor> {

    public static final class SingletonHolder {
        public static final ExecutorProvider INSTANCE = new ExecutorProvider();

        public static ExecutorProvider getInstance() {
            return INSTANCE;
        }
    }

    public static ExecutorProvider create() {
        return SingletonHolder.getInstance();
    }

    public static Executor provideExecutor() {
        Executor executor = BackgroundExecutors.createBackgroundExecutor();
        return ProviderChecks.checkNotNullFromProvides(executor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Executor get() {
        return provideExecutor();
    }
}
