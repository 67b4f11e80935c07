package unnamed;

/**
 * Told when a ReflectiveMethodTask has run, with the task and its result.
 */
public interface OnTaskCompleteListener {
    void onTaskComplete(ReflectiveMethodTask task);
}
