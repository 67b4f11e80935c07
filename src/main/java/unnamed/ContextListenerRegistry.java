/*
 * Holds the current Context and notifies registered listeners when one becomes available.
 * setContext stores the context and calls every listener. addListener calls a new listener at once
 * if a context is already set, so listeners added later still get it.
 */
package unnamed;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextListenerRegistry {
    /**
     * volatile so a context set on one thread is seen by addListener and getContext on other
     * threads.
     */
    public volatile Context context;
    /**
     * A copy-on-write set lets listeners be added or removed while setContext iterates, and
     * ignores a listener added twice.
     */
    public final Set<OnContextAvailableListener> listeners = new CopyOnWriteArraySet<>();

    public ContextListenerRegistry() {}

    public void addListener(OnContextAvailableListener listener) {
        if (this.context != null) {
            listener.onContextAvailable(this.context);
        }
        this.listeners.add(listener);
    }

    /**
     * Only drops the context; listeners stay registered and are called again on the next
     * setContext.
     */
    public void clearContext() {
        this.context = null;
    }

    public Context getContext() {
        return this.context;
    }

    public void removeListener(OnContextAvailableListener listener) {
        this.listeners.remove(listener);
    }

    public void setContext(Context context) {
        this.context = context;
        for (OnContextAvailableListener l : this.listeners) {
            l.onContextAvailable(context);
        }
    }
}
