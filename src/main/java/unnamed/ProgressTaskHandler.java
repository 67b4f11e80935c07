/*
 * Shows an indeterminate progress dialog while a ReflectiveMethodTask runs, and reports the task
 * to a callback when it ends. The task sends progress messages and its completion back through
 * this object, which is its listener, and the first message opens the dialog. detachTask and
 * attachTask move a running task from one handler to another by swapping its listener. Cancelling
 * the dialog cancels the task and still passes it to the callback.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class ProgressTaskHandler implements TaskProgressListener, DialogInterface.OnCancelListener {

    public final ProgressDialog dialog;
    public final OnTaskCompleteListener callback;
    public ReflectiveMethodTask task;

    public ProgressTaskHandler(Context context, OnTaskCompleteListener callback) {
        this.callback = callback;
        this.dialog = new ProgressDialog(context);
        this.dialog.setIndeterminate(true);
        // The user cannot dismiss the dialog, so onCancel runs only when the dialog is cancelled
        // in code.
        this.dialog.setCancelable(false);
        this.dialog.setOnCancelListener(this);
    }

    public void execute(ReflectiveMethodTask task) {
        executeTask(task, true);
    }

    public void executeTask(ReflectiveMethodTask task, boolean requestUpdate) {
        this.task = task;
        // The listener is set before execute, so no progress or finish event can come in before
        // this handler is attached.
        this.task.setListenerAndNotify(this, requestUpdate);
        this.task.execute();
    }

    @Override
    public void onFinished(ReflectiveMethodTask finished) {
        this.dialog.dismiss();
        this.callback.onTaskComplete(finished);
        // The field is cleared only if it still holds this task, so a newer task started in the
        // meantime stays tracked.
        if (this.task == finished) this.task = null;
    }

    @Override
    public void onProgress(String message) {
        // The dialog is opened lazily on the first progress message, and later messages only
        // update its text.
        if (!this.dialog.isShowing()) {
            this.dialog.show();
        }
        this.dialog.setMessage(message);
    }

    public Object detachTask() {
        if (this.task != null) {
            this.task.setListener(null);
        }
        return this.task;
    }

    /** Takes over the task detached by the screen a configuration change replaced; null does nothing. */
    public void attachTask(Object retained) {
        if (retained != null) {
            this.task = (ReflectiveMethodTask) retained;
            this.task.setListener(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.task != null) {
            this.task.cancel(true);
            this.callback.onTaskComplete(this.task);
            this.task = null;
        }
    }
}
