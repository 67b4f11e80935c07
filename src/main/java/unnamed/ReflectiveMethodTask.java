/*
 * Runs a named method of a target object on an AsyncTask background thread through reflection,
 * then reports the outcome to an attached TaskProgressListener. The constructor captures the
 * target, the name and the arguments, and derives parameter types from the arguments' runtime
 * classes. doInBackground looks the method up and invokes it, returning false when a listed
 * reflection exception is caught. onPostExecute stores the result, notifies the listener and then
 * drops it. A listener attached later through setListenerAndNotify still gets the current status,
 * and gets the finished callback if the task has already completed.
 */
package unnamed;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.Log;

import es.evtaria.burovozapp.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

// Invokes a method of the target object by name in the background
public final class ReflectiveMethodTask extends AsyncTask<Void, String, Boolean> {
    public static final String TAG = ReflectiveMethodTask.class.getSimpleName();

    public Object target = null;
    public String methodName = null;
    public Object[] args = null;
    /**
     * Filled only for one to three arguments; with a longer args array it stays null.
     */
    public Class[] argTypes = null;
    public TaskProgressListener listener;
    public String statusText;
    public Boolean result;

    public String getMethodName() {
        return methodName;
    }

    public ReflectiveMethodTask(Resources res, Object target, String methodName, Object[] args) {
        this.target = target;
        this.methodName = methodName;
        this.args = args;

        if (args != null) {
            if (args.length == 1) {
                // Uses exact runtime classes, so a method declared with a primitive or supertype
                // parameter (int rather than Integer, for example) is not matched by
                // getDeclaredMethod. A null element throws NullPointerException here.
                this.argTypes = new Class[]{args[0].getClass()};
            } else if (args.length == 2) {
                this.argTypes = new Class[]{args[0].getClass(), args[1].getClass()};
            } else if (args.length == 3) {
                this.argTypes = new Class[]{args[0].getClass(), args[1].getClass(), args[2].getClass()};
            }
        }

        // Initial status that a listener receives before any progress update arrives.
        statusText = res.getString(R.string.swipeToRefresh);
    }

    @Override
    public Boolean doInBackground(Void... params) {
        try {
            Method method = null;
            if (args == null) {
                // getDeclaredMethod finds only methods declared on the target's own class, not
                // inherited ones.
                method = Class.forName(target.getClass().getName()).getDeclaredMethod(methodName);
            } else {
                method = Class.forName(target.getClass().getName()).getDeclaredMethod(methodName, argTypes);
            }
            if (method != null) {
                String logMsg = "Calling to method: ";
                logMsg += methodName;

                // Lets private methods found by getDeclaredMethod be invoked.
                method.setAccessible(true);
                if (args == null) {
                    method.invoke(target);
                } else {
                    method.invoke(target, args);
                }
                logMsg = "Calling to method: " + methodName;
            }
            return true;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
            return false;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Error: method '" + methodName + "' not found");
            return false;
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            return false;
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Error: " + e.getMessage());
            return false;
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Error: " + e.toString());
            return false;
        }
    }

    @Override
    public void onPostExecute(Boolean result) {
        this.result = result;
        if (listener != null) {
            listener.onFinished(this);
        }
        // Cleared after notifying, so onFinished is delivered from here only once.
        listener = null;
    }

    @Override
    public void onCancelled() {
        listener = null;
    }

    @Override
    public void onProgressUpdate(String... values) {
        statusText = values[0];
        if (listener != null) {
            listener.onProgress(statusText);
        }
    }

    public void setListener(TaskProgressListener listener) {
        // Always pushes the current statusText to the new listener.
        setListenerAndNotify(listener, true);
    }

    public void setListenerAndNotify(TaskProgressListener listener, boolean notify) {
        this.listener = listener;
        if (listener != null) {
            if (notify) {
                listener.onProgress(statusText);
            }
            // result is set only in onPostExecute, so a non-null value means the task has finished
            // and the late listener gets onFinished at once.
            if (result != null) {
                this.listener.onFinished(this);
            }
        }
    }
}
