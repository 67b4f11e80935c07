/*
 * Keeps the application context in a static field, set when the Application is created, and uses
 * it for lookups about the app's own package: its cached version name, whether a running process
 * with the package's name has a given importance, and whether the package is marked debuggable.
 * Every static method goes through getAppContext, so none of them can be called before onCreate
 * has stored the context.
 */
package es.evtaria.burovozapp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.List;

import unnamed.AppUtils;

public class EvtariaApp extends Application {
    public static Context appContext = null;
    public static String versionName = "";

    public static Context getAppContext() {
        return appContext;
    }

    public static String getVersionName() {
        // The name is cached after the first lookup; a failed or null lookup leaves it empty, so
        // the package manager is queried again on the next call.
        if (versionName.isEmpty()) {
            try {
                versionName = getAppContext().getPackageManager().getPackageInfo(getAppContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (versionName == null)
                versionName = "";
        }
        return(versionName);
    }

    public static boolean hasProcessImportance(int importance) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        if (procInfos != null) {
            String myProcessName = getAppContext().getPackageName();
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                // Matches on a process name equal to the package name, so only the app's main
                // process is checked; the first match with the given importance ends the search,
                // and a null process list gives false.
                if (procInfo.processName.equals(myProcessName) && procInfo.importance == importance) {
                    result = true;
                    break;
                }
            }
        }
        return(result);
    }

    /**
     * Returns true if the app is running in debug mode.
     */
    public static boolean isDebuggable() {
        PackageManager packageManager = getAppContext().getPackageManager();
        boolean result = false;
        ApplicationInfo info;
        try {
            // If the package lookup fails, the result stays false and nothing is logged.
            info = packageManager.getApplicationInfo(getAppContext().getPackageName(), 0);
            result = ((info.flags &= ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            Log.i(AppUtils.class.getSimpleName(), "Running in DEBUG mode: " + String.valueOf(result));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EvtariaApp.appContext = getApplicationContext();
    }
}
