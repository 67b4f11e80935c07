package unnamed;

import androidx.core.app.NavUtils;
import androidx.core.content.ContextCompat;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Iteration follows intents in order, from the root to the top.
 */
public final class TaskStack implements Iterable<Intent> {

    // Context used when constructing the task stack
    public final Context context;
    // Intents of the task stack, from the root to the top
    public final ArrayList<Intent> intents = new ArrayList<Intent>();

    /**
     * Activities can implement this interface to supply the intent of their parent activity.
     */
    public interface IntentProvider {

        /**
         * @return the intent of the parent activity, or null to use the manifest metadata
         */
        Intent getParentIntent();
    }

    /**
     * Build a new TaskStack that will use the supplied context for constructing
     * new intents.
     */
    public TaskStack(Context context) {
        this.context = context;
    }

    /**
     * Return a new TaskStack using the given Context.
     *
     * @param context the Context to use when constructing the TaskStack
     */
    public static TaskStack create(Context context) {
        return new TaskStack(context);
    }

    /**
     * Add a new Intent to the task stack. The most recently added Intents will
     * correspond to Activities that are higher in the task hierarchy from the most current.
     *
     * @param nextIntent the next intent to add
     */
    public TaskStack addIntent(Intent nextIntent) {
        intents.add(nextIntent);
        return this;
    }

    /**
     * Add the parent intent of the given activity and the chain of its parents to the task stack.
     * The parent intent is taken from the activity when it implements
     * {@link IntentProvider}, otherwise it is resolved from the activity.
     *
     * @param sourceActivity Source activity. Must not be null.
     */
    public TaskStack addParentActivities(Activity sourceActivity) {

        Intent parent = null;

        if (sourceActivity instanceof IntentProvider) {
            parent = ((IntentProvider) sourceActivity).getParentIntent();
        }

        // An intent from IntentProvider takes precedence. vs.a is used only when there is no
        // provider or the provider returns null.
        if (parent == null) parent = NavUtils.getParentActivityIntent(sourceActivity);

        if (parent != null) {

            // Insert the parents of the target activity before the parent intent itself
            ComponentName target = parent.getComponent();
            // Intents without an explicit component are resolved through the package manager to
            // find whose parents to follow.
            if (target == null) target = parent.resolveActivity(context.getPackageManager());

            // The ancestors go in first, so the list stays in root-first order with the parent
            // last.
            addParentChain(target);
            addIntent(parent);
        }

        return this;
    }

    /**
     * Add the chain of parent activities of the given component to the task stack.
     * The parents are inserted at the current end of the stack, the topmost parent first.
     *
     * @param sourceActivityName the ComponentName of the source Activity to follow
     */
    public TaskStack addParentChain(ComponentName sourceActivityName) {

        // The position is fixed, so each older ancestor is inserted in front of the one found
        // before it. A chain C→B→A appends [A, B].
        final int insertAt = intents.size();

        try {
            Intent parent = NavUtils.getParentActivityIntent(context, sourceActivityName);
            while (parent != null) {
                intents.add(insertAt, parent);
                parent = NavUtils.getParentActivityIntent(context, parent.getComponent());
            }

        } catch (PackageManager.NameNotFoundException e) {

            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            // Intents already inserted before the failure stay in the list.
            throw new IllegalArgumentException(e);
        }

        return this;
    }


    @Override
    @Deprecated
    public Iterator<Intent> iterator() {
        return intents.iterator();
    }

    /**
     * Start all the activities of the task stack, without options.
     */
    public void startActivities() {
        startActivitiesWithOptions(null);
    }

    /**
     * Start all the activities of the task stack in a new task.
     * @param options Additional options for how the Activity should be started.
     * May be null if there are no options.
     */
    public void startActivitiesWithOptions(Bundle options) {
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }

        Intent[] intentArray = intents.toArray(new Intent[intents.size()]);
        // The first intent is copied, so the stored one keeps its flags. The flags start the stack
        // in a fresh, cleared task placed over the home screen.
        intentArray[0] = new Intent(intentArray[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME
        );
        // When aa.j returns false, only the top activity is started, alone in a new task.
        if (!ContextCompat.startActivities(context, intentArray, options)) {
            // Fall back to starting only the last activity in a new task.
            Intent lastIntent = new Intent(intentArray[intentArray.length - 1]);
            lastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(lastIntent);
        }
    }
}
