/*
 * Mutable record of one pending request. The three status flags start false and the callback list
 * starts empty. Only createdAt, persistent and the list reference are fixed at construction;
 * callers set every other field directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

public final class PendingRequest {

    public String label;

    public String token;

    /**
     * Handle to a scheduled task, null until a caller assigns one.
     */
    public ScheduledFuture<?> timeoutTask;

    public boolean cancelled = false;

    public boolean completed = false;

    public boolean failed = false;

    public final long createdAt;

    public final boolean persistent;

    public final List<PendingCallback> callbacks;

    public PendingRequest(long createdAt, boolean persistent) {
        this.createdAt = createdAt;
        this.persistent = persistent;
        this.callbacks = new ArrayList<>();
    }
}
