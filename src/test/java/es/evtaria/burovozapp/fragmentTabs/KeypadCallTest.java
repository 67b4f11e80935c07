package es.evtaria.burovozapp.fragmentTabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.ncorti.slidetoact.SlideToActView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.services.EvtariaService;
import es.evtaria.burovozapp.services.FcmBroadcastReceiver;
import standin.StandInServer;
import unnamed.DialerFragment;
import unnamed.RequestThrottle;

/** J5: a certified call from the keypad, and the call history. */
public class KeypadCallTest extends StandInTest {



    /**
     * Opens the keypad tab and blocks until the DialerFragment singleton exists and has a view, so
     * later findViewById calls find its keys; returns the inherited activity so callers can pass
     * it on.
     */
    private FragmentActivityTabs tabs() {
        openTab(FragmentActivityTabs.TabId.TabKeypad);
        waitFor(() -> DialerFragment.getInstance() != null && DialerFragment.getInstance().getView() != null);
        return tabs;
    }

    private void press(FragmentActivityTabs tabs, String keys) {
        for (char key : keys.toCharArray()) {
            // Each character picks the view whose resource name is "B" followed by that character,
            // so "61" clicks B6 then B1; a character with no such id gives 0, findViewById returns
            // null and performClick throws.
            tabs.findViewById(tabs.getResources().getIdentifier("B" + key, "id", tabs.getPackageName())).performClick();
        }
    }

    /** The call the app places last (it dials through the application). */
    private Intent dialled() {
        // Posted work runs first, because the call is started from queued tasks rather than
        // directly by the click.
        idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !Intent.ACTION_CALL.equals(next.getAction())) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    @Test
    public void typedNumberIsCertifiedWithItsLocationAndThePlatformDialled() {
        // Fine location is granted and GPS reports a fixed position so that the certified call
        // carries coordinates and an accuracy of 12.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.416775);
        here.setLongitude(-3.70379);
        here.setAccuracy(12);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        tabs();
        // CALL_PHONE is denied only after the tab is open, so completing the slide makes the app
        // request it, and allowRequestedPermissions then grants the request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        press(tabs, "612345678");
        assertEquals("612345678", ((TextView) tabs.findViewById(R.id.txtPhoneNumber)).getText().toString().replace(" ", ""));
        SlideToActView slider = tabs.findViewById(R.id.slideToCall);
        // The slide's completion callback is invoked directly instead of simulating a drag.
        DialerFragment.getInstance().onSlideComplete(slider);
        allowRequestedPermissions(tabs);
        AlertDialog confirmation = nextDialog();
        // The confirmation text has exactly three lines.
        assertEquals(3, shadowOf(confirmation).getMessage().toString().split("\n").length);
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent dial = dialled();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The intent dials the platform number, not the typed one; the typed destination appears
        // only in the record the server stored.
        assertEquals("tel:" + StandInServer.DIAL_NUMBER, dial.getData().toString());
        assertEquals("612345678", server.items.get(0).destination);
        // The location is sent as latitude|longitude|accuracy with six decimals for each
        // coordinate and a whole accuracy, so -3.70379 becomes -3.703790 and 12.0 becomes 12.
        assertEquals("40.416775|-3.703790|12", server.items.get(0).gps);
    }

    @Test
    public void historyIsBrowsedAndClearedAndBadNumbersRefused() {
        tabs();
        TextView display = tabs.findViewById(R.id.txtPhoneNumber);
        press(tabs, "612345678");
        DialerFragment.getInstance().onSlideComplete(tabs.findViewById(R.id.slideToCall));
        nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A confirmed call empties the display.
        assertEquals("", display.getText().toString());

        // A short click on Bs recalls the last number from the history; the later long click asks
        // to clear that history.
        tabs.findViewById(R.id.Bs).performClick();
        idle();
        assertEquals("612345678", display.getText().toString().replace(" ", ""));
        tabs.findViewById(R.id.Bs).performLongClick();
        assertEquals("Clear the call history?", shadowOf(nextDialog()).getMessage().toString());
        lastDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tabs.findViewById(R.id.Bs).performClick();
        idle();
        // After clearing, Bs has nothing to recall, so the display stays empty.
        assertEquals("", display.getText().toString());

        press(tabs, "600111222");
        DialerFragment.getInstance().onSlideComplete(tabs.findViewById(R.id.slideToCall));
        // This number is refused with invalid_user_phone_number, the message the service gives for
        // the account's own phone.
        assertEquals(app.getString(R.string.invalid_user_phone_number), shadowOf(nextDialog()).getMessage().toString());
        // A long press on Bd runs before "12" is typed, so that the refused number is "12" alone.
        tabs.findViewById(R.id.Bd).performLongClick();
        press(tabs, "12");
        DialerFragment.getInstance().onSlideComplete(tabs.findViewById(R.id.slideToCall));
        assertEquals(app.getString(R.string.invalid_phone_number), shadowOf(nextDialog()).getMessage().toString());
        // Only the first call reached the server, because both refused numbers stop before any
        // request is sent.
        assertEquals(1, server.items.size());
    }

    @Test
    public void pushTokenIsRegisteredOnceTheSessionIsValid() {
        tabs();
        // Opening the tabs with a valid session registers the stored notification token on the
        // server account.
        waitFor(() -> !account.pushTokens.isEmpty());
        String token = account.pushTokens.get(0);
        assertEquals(EvtariaSettings.getInstance().getNotificationToken(), token);

        // A token that comes while no session is valid waits for one, and the app's background
        // tasks go on meanwhile.
        EvtariaSettings.getInstance().setNotificationToken("");
        // With the session invalid and the stored token blanked, requesting a token cannot
        // register it yet.
        EvtariaService.getInstance().invalidateSession();
        new FcmBroadcastReceiver().requestToken();
        idle();
        backgroundTasksDone();
        // The throttle is reset so that ensureSession really opens a session, after which the
        // waiting token is stored again.
        RequestThrottle.clearAll();
        EvtariaService.getInstance().ensureSession();
        waitFor(() -> token.equals(EvtariaSettings.getInstance().getNotificationToken()));
    }

    @Test
    public void pickedContactLandsOnTheKeypad() {
        tabs();
        // The fake provider is registered under the contacts authority so the picked data URI
        // resolves to its single row.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        // Tab 1 starts a pick for a result on phone numbers; receiveResult answers that same
        // intent as the contacts app would.
        Intent pick = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());
        shadowOf(tabs).receiveResult(pick,
                android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        idle();
        // The contact's "+34 698 765 432" lands as 0034698765432: the leading + becomes 00 and
        // spaces go; spaces the display adds are stripped before comparing.
        waitFor(() -> "0034698765432".equals(((TextView) tabs.findViewById(R.id.txtPhoneNumber)).getText().toString().replace(" ", "")));
        assertEquals("Luis Gil", ((TextView) tabs.findViewById(R.id.txtContact)).getText().toString());
    }

    @Test
    public void backOnTheKeypadAsksBeforeLeaving() {
        tabs();
        // Back on the keypad asks first; only the positive answer finishes the activity.
        tabs.onBackPressed();
        nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(tabs.isFinishing());
    }

    /** An address book with one contact, which answers every query with it. */
    public static class ContactsProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        /**
         * Uri, selection, arguments and order are ignored, and every query returns one row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Without a projection, three columns are used: id, display name and phone number.
            String[] columns = projection != null ? projection : new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
            MatrixCursor cursor = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // The display name column gets the name, the number column the formatted number,
                // and every other column "7", matching the id in the picked URI.
                row[i] = columns[i].equals(ContactsContract.Contacts.DISPLAY_NAME) ? "Luis Gil" : columns[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "+34 698 765 432" : "7";
            }
            cursor.addRow(row);
            return cursor;
        }

        /**
         * Type lookup and the write operations do nothing and report no result.
         */
        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
