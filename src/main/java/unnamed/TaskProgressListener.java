package unnamed;

/**
 * Told when a background task reports progress and when it ends.
 */
public interface TaskProgressListener {
    void onProgress(String message);

    void onFinished();
}
