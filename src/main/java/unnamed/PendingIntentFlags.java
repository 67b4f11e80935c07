package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Provides standard flags for use with {@link PendingIntent}.
 */
public final class PendingIntentFlags {

    /**
     * {@link PendingIntent#FLAG_MUTABLE} on API level 31 and up and on S to Z preview builds of
     * API level 30, 0 otherwise.
     */
    public static final int FLAG_MUTABLE_IF_NEEDED;

    static {
        int sdk = Build.VERSION.SDK_INT;
        int flags = PendingIntent.FLAG_MUTABLE;
        if (sdk < 31) {
            if (sdk >= 30) {
                String codename = Build.VERSION.CODENAME;
                if (codename.length() != 1 || codename.charAt(0) < 'S' || codename.charAt(0) > 'Z') {
                    flags = 0;
                }
            } else {
                flags = 0;
            }
        }
        FLAG_MUTABLE_IF_NEEDED = flags;
    }

    /**
     * Wrapper around {@link PendingIntent#getBroadcast}; the request code is not used, 0 is passed.
     */
    public static PendingIntent createBroadcast(Context context,
                                                int requestCode,
                                                Intent intent,
                                                int flags) {


        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }
}
