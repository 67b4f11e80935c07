/*
 * Compares the calling thread's looper with the main looper.
 */
package unnamed;

import android.os.Looper;

public final class MainThreadChecker {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
