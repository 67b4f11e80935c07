package unnamed;

/**
 * Told when a background task reports progress and when it ends, with the task that ended.
 */
public interface TaskProgressListener {
    void onProgress(String message);

    void onFinished(ReflectiveMethodTask task);
}
