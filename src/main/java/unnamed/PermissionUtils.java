/*
 * Groups the runtime permissions into sets, checks whether a set is fully granted, and asks for a
 * set from an activity or fragment. Each request passes one of the codes below. The screen's
 * permission-result callback receives that code with the answers, so it can tell which request is
 * being answered.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The runtime permissions the app asks for, and the request codes their answers come back with.
 */
public class PermissionUtils {
    /**
     * The default set is requested under this code from an activity and through
     * showPermissionRationale, and the contact set is requested under it too.
     */
    public static final int REQUEST_CODE = 100;
    public static final int REQUEST_CODE_GPS = 101;
    /**
     * requestDefaultPermissions asks for the same default set under this code.
     */
    public static final int CODE_CERTIFICATE = 102;
    public static final int CODE_TRANSCRIPTION = 103;
    public static final int CODE_EMAIL = 104;

    /** Calling, the call state, contact names and, on older systems, saving to Downloads. */
    public static String[] defaultPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.CALL_PHONE);
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.READ_CONTACTS);
        // Writing shared storage needs this permission only before Android 10 (API 29), so newer
        // systems are not asked for it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return permissions.toArray(new String[0]);
    }

    public static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean hasPermission(Context context) {
        return granted(context, defaultPermissions());
    }

    public static boolean hasLocationPermission(Context context) {
        return granted(context, LOCATION_PERMISSIONS);
    }

    public static boolean hasContactPermission(Context context) {
        return granted(context, CONTACT_PERMISSIONS);
    }

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, defaultPermissions(), REQUEST_CODE);
    }

    public static void showPermissionRationale(Fragment fragment) {
        // Sends the same default-set request as requestPermission, but from a fragment.
        requestPermissions(fragment, REQUEST_CODE);
    }

    public static void requestPermissions(Fragment fragment, int requestCode) {
        fragment.requestPermissions(defaultPermissions(), requestCode);
    }

    public static void requestDefaultPermissions(Fragment fragment) {
        requestPermissions(fragment, CODE_CERTIFICATE);
    }

    public static void requestContactPermission(Fragment fragment) {
        fragment.requestPermissions(CONTACT_PERMISSIONS, REQUEST_CODE);
    }

    public static void requestLocationPermission(Fragment fragment) {
        // The answer comes back under REQUEST_CODE_GPS, and hasLocationPermission can then confirm
        // it.
        fragment.requestPermissions(LOCATION_PERMISSIONS, REQUEST_CODE_GPS);
    }
}
