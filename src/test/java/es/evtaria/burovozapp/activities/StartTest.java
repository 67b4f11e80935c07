/*
 * Checks where the splash screen MainActivity sends the user in each start state: a fresh install,
 * a stored session with and without a PIN, a server demanding a newer app version, and no active
 * network. Redirects are read as the next activity the shadow records. Blocking cases are read as
 * the latest alert dialog.
 */
package es.evtaria.burovozapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.content.Context;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.services.EvtariaService;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;

/** J1: the splash screen routes to the wizard, the PIN lock or the tabs. */
public class StartTest extends StandInTest {

    /**
     * Routing happens after setup returns, so the test waits for a queued intent.
     * getNextStartedActivity then consumes it, so each call sees only its own start.
     */
    private Intent startAndWait() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void newInstallGoesToTheWizard() {
        assertEquals(ActivityWizard1.class.getName(), startAndWait().getComponent().getClassName());
    }

    @Test
    public void storedSessionGoesToTheTabsAndAPinToTheLock() {
        loggedIn();
        // Restarting after loggedIn makes the session come from storage, not from memory.
        restartApp();
        assertEquals(FragmentActivityTabs.class.getName(), startAndWait().getComponent().getClassName());

        // Only the PIN differs between the two starts in this test, so it alone moves the route
        // from the tabs to the lock.
        EvtariaSettings.getInstance().setPinLock("1357");
        restartApp();
        assertEquals(ActivityRequestPinLock.class.getName(), startAndWait().getComponent().getClassName());
    }

    @Test
    public void outdatedAppAsksForTheUpdate() {
        loggedIn();
        // The server announces a mandatory version, and the phone configuration is reloaded so the
        // app holds it before the restarted splash screen checks it.
        server.mandatoryVersion = "9.0";
        EvtariaService.getInstance().loadPhoneConfiguration();
        restartApp();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.msg_new_version_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void noConnectionAsksToRetry() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-connection case. The dialog is read right after setup
        // without waiting, so it is shown during creation.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.msg_errorDataConnection), shadowOf(dialog).getMessage().toString());
    }
}
