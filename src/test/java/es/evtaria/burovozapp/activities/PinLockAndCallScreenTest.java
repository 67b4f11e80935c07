package es.evtaria.burovozapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;

/** J4: a PIN set in Settings locks the next start; J21: the call screen while a call is on. */
public class PinLockAndCallScreenTest extends StandInTest {

    @Test
    public void pinSetInSettingsLocksTheNextStart() {
        // A stored session is needed first, because without one the splash screen routes to the
        // wizard rather than to the lock (see StartTest).
        loggedIn();
        Intent fromSettings = new Intent(app, ActivitySetPinLock.class).putExtra("PinOperation", "NEW");
        ActivitySetPinLock setPin = Robolectric.buildActivity(ActivitySetPinLock.class, fromSettings).setup().get();
        ((EditText) setPin.findViewById(R.id.EdtOculto)).setText("1357");
        waitFor(() -> ((TextView) setPin.findViewById(R.id.TextMessage)).getText().toString().equals(app.getString(R.string.msg_password_confirm)));
        ((EditText) setPin.findViewById(R.id.EdtOculto)).setText("1357");
        // The screen finishes once the confirmation matches, which is the sign the PIN was stored.
        waitFor(setPin::isFinishing);

        // Restarting makes the next MainActivity read the stored session and PIN as it would on a
        // fresh start.
        restartApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The redirect happens after setup returns, so the test peeks until an intent is queued
        // and only then consumes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent toLock = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityRequestPinLock.class.getName(), toLock.getComponent().getClassName());

        ActivityController<ActivityRequestPinLock> controller = Robolectric.buildActivity(ActivityRequestPinLock.class, toLock).setup();
        ActivityRequestPinLock lock = controller.get();
        assertEquals(app.getString(R.string.msg_password_request), ((TextView) lock.findViewById(R.id.txtPidAlgo)).getText().toString());
        assertNotNull(lock.findViewById(R.id.edTxtControl0).getBackground());
        ((EditText) lock.findViewById(R.id.ctrlTextCodeReal)).setText("1111");
        assertEquals(app.getString(R.string.wrongpin), ((TextView) lock.findViewById(R.id.ctrlDescription)).getText().toString());
        // The code field is emptied after a wrong entry, asynchronously. The right PIN is typed
        // only after that, so it counts as a fresh entry.
        waitFor(() -> ((EditText) lock.findViewById(R.id.ctrlTextCodeReal)).getText().length() == 0);
        ((EditText) lock.findViewById(R.id.ctrlTextCodeReal)).setText("1357");
        waitFor(() -> shadowOf(lock).peekNextStartedActivity() != null);
        assertEquals(FragmentActivityTabs.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        // The lock screen is driven through its full lifecycle so it does not linger into later
        // tests.
        controller.pause().stop().destroy();
    }

    @Test
    public void callScreenShowsWhileACallIsOn() {
        // Without READ_PHONE_STATE the app could not read the call state set below.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // OFFHOOK is the state that means a call is in progress.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlike the PIN route, this redirect is read right after setup without waiting, so it
        // must be started during creation itself.
        Intent toCall = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityCall3.class.getName(), toCall.getComponent().getClassName());
        assertTrue(main.isFinishing());

        ActivityCall3 call = Robolectric.buildActivity(ActivityCall3.class, toCall).setup().get();
        // Going back to IDLE must make the call screen finish on its own. The test polls for that.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        waitFor(call::isFinishing);
    }
}
