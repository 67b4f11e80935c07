package unnamed;

/** Told when a pending request ends. */
public interface PendingCallback {
    void onComplete(Object result);
}
