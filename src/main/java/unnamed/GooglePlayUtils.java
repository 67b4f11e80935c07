package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the Play Store app, which purchases go through, is on the phone.
 */
public class GooglePlayUtils {

    public static boolean isAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
