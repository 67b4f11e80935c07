package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

import es.evtaria.burovozapp.EvtariaApp;

/**
 * Whether the phone is in a call, so that the app shows its call screen instead of the keypad.
 */
public class CallScreenCheck {

    public static boolean isCallActive() {
        TelephonyManager telephony = (TelephonyManager) EvtariaApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephony != null && telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }

    public static Boolean isEnabled() {
        return isCallActive();
    }
}
