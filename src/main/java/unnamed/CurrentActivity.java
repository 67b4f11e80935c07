package unnamed;

import android.app.Activity;

/**
 * The activity in the foreground, kept while it is started.
 */
public class CurrentActivity {
    public static Activity current;

    public static void set(Activity activity) {
        current = activity;
    }

    public static Activity get() {
        return current;
    }

    public static void clear() {
        current = null;
    }
}
