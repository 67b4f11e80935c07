package es.evtaria.burovozapp.fragmentTabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.ListItem;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.activities.ActivityChangePassword;
import es.evtaria.burovozapp.activities.ActivityIncomingCall;
import es.evtaria.burovozapp.activities.ActivityRedeemCode;
import es.evtaria.burovozapp.activities.ActivitySetPinLock;
import es.evtaria.burovozapp.activities.ActivityWebView;
import es.evtaria.burovozapp.activities.ActivityWizard1;
import standin.StandInServer;

/** J4, J13–J16, J18, J19: the Settings tab and the screens it opens. */
public class SettingsTest extends StandInTest {



    /**
     * Opens the configuration tab and returns the list inside the fragment tagged
     * "TabConfiguration".
     */
    private ListView settingsTab() {
        openTab(FragmentActivityTabs.TabId.TabConfiguration);
        return tabs.getSupportFragmentManager().findFragmentByTag("TabConfiguration").getView().findViewById(R.id.settingsListView);
    }

    /**
     * Scans the adapter for the row with that key; a missing key fails the test with the key named
     * instead of returning -1.
     */
    private int index(ListView list, String key) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((ListItem) adapter.getItem(i)).getKey())) return i;
        }
        throw new AssertionError("no row " + key);
    }

    /** The row as the list shows it on screen. */
    private View row(ListView list, String key) {
        int i = index(list, key);
        // Scrolling to the row gets it laid out; getChildAt counts only visible children, so the
        // first visible position is subtracted, e.g. row 12 with row 9 first on screen is child 3.
        list.setSelection(i);
        idle();
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    private void tap(ListView list, String key) {
        int i = index(list, key);
        // The row's position also serves as its id in the click.
        list.performItemClick(row(list, key), i, i);
        idle();
    }

    private int icon(ListView list, String key) {
        // Reports which drawable resource the row's icon was created from, so it can be compared
        // with checkIcon.
        return shadowOf(((ImageView) row(list, key).findViewById(R.id.ctrlImage)).getDrawable()).getCreatedFromResId();
    }

    private static int checkIcon(boolean checked) {
        return checked ? R.drawable.tick2_green_16 : R.drawable.uncheck2_gray_16;
    }

    private boolean checked(ListView list, String key) {
        // Reads the model behind the row rather than its view.
        return ((ListItem) list.getAdapter().getItem(index(list, key))).checked;
    }

    @Test
    public void callSettingsReachTheServerAndAFailedChangeIsRolledBack() {
        ListView list = settingsTab();
        // The expected value is the inverse of the current one, so the test holds whatever the
        // starting state.
        boolean locution = !checked(list, "LOCUTION");
        tap(list, "LOCUTION");
        waitFor(() -> account.locution == locution);
        assertEquals(checkIcon(locution), icon(list, "LOCUTION"));
        boolean attempts = !checked(list, "CERTIFY_ATTEMPS");
        tap(list, "CERTIFY_ATTEMPS");
        waitFor(() -> account.certifyCallAttempts == attempts);
        assertEquals(checkIcon(attempts), icon(list, "CERTIFY_ATTEMPS"));
        tap(list, "MONITOR");
        AlertDialog selector = nextDialog();
        // The label of option 1 is kept to compare with the row's text once the choice is saved;
        // choosing it sets the account's monitor to 1.
        String recorded = selector.getListView().getAdapter().getItem(1).toString();
        shadowOf(selector).clickOnItem(1);
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Choosing this option first shows the monitorOffDialog message.
        assertEquals(app.getString(R.string.monitorOffDialog), shadowOf(nextDialog()).getMessage().toString());
        waitFor(() -> account.monitor == 1);
        assertEquals(recorded, ((TextView) row(list, "MONITOR").findViewById(R.id.lblText)).getText().toString());

        // The change's last requests end before the server goes.
        backgroundTasksDone();
        // With the server gone, the toggle fails with an ERROR dialog, and the stored setting, the
        // row's model and its icon all keep the value from before the tap.
        server.stop();
        tap(list, "LOCUTION");
        assertEquals("ERROR", shadowOf(nextDialog()).getTitle().toString());
        assertEquals(locution, EvtariaSettings.getInstance().getLocution());
        assertEquals(locution, checked(list, "LOCUTION"));
        assertEquals(checkIcon(locution), icon(list, "LOCUTION"));
    }

    @Test
    public void forwardingAndWhiteListFromTheIncomingCallScreen() {
        ListView list = settingsTab();
        tap(list, "ENTRANTE");
        // The tapped row started the incoming-call screen; it is built from that very intent.
        ActivityIncomingCall incoming = Robolectric.buildActivity(ActivityIncomingCall.class, started(tabs)).setup().get();
        incoming.findViewById(R.id.checkEnabledETestigoEntrante).performClick();
        // Confirming enables forwarding, which dials a code ending in the incoming number; the
        // dial string is URI-encoded because a bare # would begin a URI fragment.
        nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent on = shadowOf(incoming).getNextStartedActivity();
        assertEquals("tel:" + android.net.Uri.encode("**67*" + StandInServer.INCOMING_NUMBER + "#"), on.getData().toString());
        assertTrue(EvtariaSettings.getInstance().isCallForwarding());
        incoming.findViewById(R.id.checkEnabledETestigoEntrante).performClick();
        // Switching forwarding off dials its code with no dialog to confirm.
        assertEquals("tel:" + android.net.Uri.encode("##67#"), shadowOf(incoming).getNextStartedActivity().getData().toString());

        incoming.findViewById(R.id.addNumber).performClick();
        AlertDialog prompt = nextDialog();
        ((EditText) prompt.findViewById(R.id.txtNumber)).setText("611222333");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Collections.singletonList("611222333"), account.whiteList);
        SwipeMenuListView numbers = incoming.findViewById(R.id.listNumberSaved);
        assertEquals(1, numbers.getAdapter().getCount());
        // The swipe menu of row 0 is opened and its listener called directly with menu index 1,
        // which deletes the number from the server list.
        numbers.smoothOpenMenu(0);
        numbers.listener.onMenuItemClick(0, null, 1);
        assertTrue(account.whiteList.isEmpty());
    }

    @Test
    public void passwordIsChangedAndMismatchRefused() {
        ListView list = settingsTab();
        tap(list, "PASSWORD");
        // The controller is kept so the screen can be recreated later.
        ActivityController<ActivityChangePassword> screen = Robolectric.buildActivity(ActivityChangePassword.class, started(tabs)).setup();
        ActivityChangePassword change = screen.get();
        ((EditText) change.findViewById(R.id.txtOldPassword)).setText("1234");
        ((EditText) change.findViewById(R.id.txtPassword0)).setText("5678");
        ((EditText) change.findViewById(R.id.txtPassword1)).setText("5679");
        // Differing new passwords are refused with a dialog before anything is sent.
        change.findViewById(R.id.btnSend).performClick();
        assertEquals(app.getString(R.string.err_alternate_password_notequal), shadowOf(nextDialog()).getMessage().toString());
        ((EditText) change.findViewById(R.id.txtPassword0)).setText("5678");
        ((EditText) change.findViewById(R.id.txtPassword1)).setText("5678");
        change.findViewById(R.id.btnSend).performClick();
        // The screen is made again, as on rotation, while the change is on its way.
        screen.recreate();
        // The success dialog still appears after recreation, and both the server account and the
        // local settings hold the new password.
        assertEquals(app.getString(R.string.default_message_change_password), shadowOf(nextDialog()).getMessage().toString());
        assertEquals("5678", account.password);
        assertEquals("5678", EvtariaSettings.getInstance().getPassword());
    }

    @Test
    public void promoCodeAddsCreditAndABadCodeIsRefused() {
        ListView list = settingsTab();
        // The code is worth 1000 hundredths; added to the 500 already on the account this gives
        // 1500, shown as "15.00".
        server.redeemCodes.put("123456789012", 1000L);
        tap(list, "REDEEM");
        ActivityController<ActivityRedeemCode> screen = Robolectric.buildActivity(ActivityRedeemCode.class, started(tabs)).setup();
        ActivityRedeemCode redeem = screen.get();
        ((EditText) redeem.findViewById(R.id.ctrlHiddenCode)).setText("999999999999");
        // An unknown code is refused with the server's message.
        redeem.findViewById(R.id.btnSendRedeem).performClick();
        assertEquals("The code is not valid", shadowOf(nextDialog()).getMessage().toString());
        ((EditText) redeem.findViewById(R.id.ctrlHiddenCode)).setText("123456789012");
        redeem.findViewById(R.id.btnSendRedeem).performClick();
        screen.recreate();
        assertEquals(app.getString(R.string.thiscodeallows, "15.00"), shadowOf(nextDialog()).getMessage().toString());
        assertEquals(1500, account.credit);
    }

    @Test
    public void pinRowOpensThePinScreenAndInformationRowsTheirPages() {
        ListView list = settingsTab();
        tap(list, "PIN_LOCK");
        Intent pin = started(tabs);
        assertEquals(ActivitySetPinLock.class.getName(), pin.getComponent().getClassName());
        // The pin row opens the pin screen asking for a new pin.
        assertEquals("NEW", pin.getStringExtra("PinOperation"));

        tap(list, "INFORMATION");
        // The information row shows a fragment tagged "INFORMATION", whose list is walked row by
        // row.
        ListView info = tabs.getSupportFragmentManager().findFragmentByTag("INFORMATION").getView().findViewById(R.id.listViewInfo);
        int links = 0;
        for (int i = 0; i < info.getAdapter().getCount(); i++) {
            ListItem item = (ListItem) info.getAdapter().getItem(i);
            // getView builds a fresh view for each position, so rows that are off screen can be
            // clicked as well.
            info.performItemClick(info.getAdapter().getView(i, null, info), i, i);
            if (item.getType() == ListItem.ItemType.LINK) {
                Intent page = started(tabs);
                assertEquals(ActivityWebView.class.getName(), page.getComponent().getClassName());
                // Each link row opens the web view with the item's link as its URL extra.
                assertEquals(item.link, page.getStringExtra("URL"));
                links++;
            }
        }
        // Exactly eight rows are links; the other rows start nothing.
        assertEquals(8, links);
    }

    @Test
    public void logOutClosesTheSessionAndLeadsToTheWizard() {
        ListView list = settingsTab();
        tap(list, "SESSION");
        // Confirming the log out removes the session on the server, starts the first wizard screen
        // and leaves no valid local credentials.
        nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(server.sessions.isEmpty());
        assertEquals(ActivityWizard1.class.getName(), started(tabs).getComponent().getClassName());
        assertFalse(EvtariaSettings.getInstance().validateCredentials());
    }
}
