package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class BackgroundExecutors {

    /** Creates a new executor backed by a single thread. */
    public static Executor createBackgroundExecutor() {
        // The underlying executor has one thread, so tasks run one at a time in submission order.
        return new DelegatingExecutor(Executors.newSingleThreadExecutor());
    }

}
