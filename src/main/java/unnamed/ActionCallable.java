/*
 * Adapts an Action to Callable, so call performs the action once and returns null.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ActionCallable implements Callable {

    public final Action action;

    public ActionCallable(Action action) {
        this.action = action;
    }

    @Override
    public final Object call() {
        action.perform();
        return null;
    }
}
