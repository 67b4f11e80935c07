/*
 * Supplies Executors to dependency-injection code: create returns one shared provider, and each
 * get calls BackgroundExecutors and rejects a null result.
 */
package unnamed;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class ExecutorProvider implements Factory<Executor> {

    /**
     * Built only when the holder class is first used, relying on JVM class initialization for
     * lazy, thread-safe creation.
     */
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
        return Preconditions.checkNotNull(executor, "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Executor get() {
        return provideExecutor();
    }
}
