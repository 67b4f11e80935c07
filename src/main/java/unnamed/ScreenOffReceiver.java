package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.activities.ActivityRequestPinLock;

/**
 * When the screen goes off, locks the app behind its PIN, if the user set one; the PIN screen
 * goes back to the activity named in "parent".
 */
public class ScreenOffReceiver extends BroadcastReceiver {
    public final Activity activity;

    public ScreenOffReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && EvtariaSettings.getInstance().isLoggedIn()) {
            Intent lock = new Intent(activity, ActivityRequestPinLock.class);
            lock.putExtra("parent", activity.getClass().getName());
            activity.startActivity(lock);
        }
    }
}
