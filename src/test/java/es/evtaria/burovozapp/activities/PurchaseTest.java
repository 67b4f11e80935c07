package es.evtaria.burovozapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TabHost;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.ListItem;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;
import standin.StandInServer;
import unnamed.InAppBillingProcessor;

/** J17: buy credit from the Credit row of Settings; the billing stand-in answers unpaid. */
public class PurchaseTest extends StandInTest {

    /**
     * Set only by purchaseScreen. It stays null when a test fails before opening the screen, which
     * closeScreen checks.
     */
    private ActivityController<ActivityInAppPurchase> controller;

    /** Opens the purchase screen as the user does: Settings, then the Credit row. */
    private ActivityInAppPurchase purchaseScreen() {
        // Registers a package under the Play Store name in the shadow package manager before the
        // Credit row is tapped.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        openTab(FragmentActivityTabs.TabId.TabConfiguration);
        ListView settings = tabs.getSupportFragmentManager().findFragmentByTag("TabConfiguration").getView().findViewById(R.id.settingsListView);
        // Rows are found by their CREDIT key, not by position. If no row matches, nothing is
        // clicked and the intent check below fails.
        for (int i = 0; i < settings.getAdapter().getCount(); i++) {
            if ("CREDIT".equals(((ListItem) settings.getAdapter().getItem(i)).getKey())) {
                settings.performItemClick(settings.getAdapter().getView(i, null, settings), i, i);
            }
        }
        android.content.Intent open = started(tabs);
        assertEquals(ActivityInAppPurchase.class.getName(), open.getComponent().getClassName());
        controller = Robolectric.buildActivity(ActivityInAppPurchase.class, open).setup();
        ActivityInAppPurchase screen = controller.get();
        // The packs load asynchronously. Two table rows are expected, one per pack checked by the
        // tests.
        waitFor(() -> ((TableLayout) screen.findViewById(R.id.table_orders)).getChildCount() == 2);
        return screen;
    }

    private Button pack(ActivityInAppPurchase screen, int row) {
        // Each table row holds its pack button as its first child, so row 0 is the first pack and
        // row 1 the second.
        return (Button) ((TableRow) ((TableLayout) screen.findViewById(R.id.table_orders)).getChildAt(row)).getChildAt(0);
    }

    /** Waits for a dialog with this message among those shown (other screens may show theirs too). */
    private void shown(String message) {
        // ProgressDialog extends AlertDialog, so it is excluded explicitly. Dialogs without a
        // message are skipped before their text is compared.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && !(d instanceof ProgressDialog)
                && shadowOf((AlertDialog) d).getMessage() != null && message.equals(shadowOf((AlertDialog) d).getMessage().toString())));
    }

    @After
    public void closeScreen() {
        // Guards tests that never reached purchaseScreen.
        if (controller != null) {
            // Finishing before the lifecycle teardown mirrors a user leaving the screen.
            controller.get().finish();
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void packsAndMovementsAreListedAndAnUnpaidPurchaseGivesNoCredit() {
        server.redeemCodes.put("111122223333", 200L);
        ActivityInAppPurchase screen = purchaseScreen();
        assertEquals("credit_5", pack(screen, 0).getText().toString());
        assertEquals("credit_10", pack(screen, 1).getText().toString());
        assertEquals(1, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());

        // With both paid flags left false, the pack click must leave the balance at 500, add no
        // movement and keep the claim control hidden.
        pack(screen, 0).performClick();
        idle();
        assertEquals(500, account.credit);
        assertEquals(0, account.movements.size());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.claimPurchase).getVisibility());
    }

    @Test
    public void paidPurchaseIsValidatedAndARefusedOneIsClaimedLater() {
        ActivityInAppPurchase screen = purchaseScreen();
        // The billing processor reports a payment and the server accepts its validation. Both are
        // needed for the credit to arrive.
        InAppBillingProcessor.paid = true;
        server.purchasesPaid = true;
        pack(screen, 1).performClick();
        idle();
        shown(app.getString(R.string.incomingTransactionSuccess));
        // The second pack adds 1000 to the starting 500, giving 1500. Settings shows that as
        // "15.00", so the stored balance counts hundredths.
        assertEquals(1500, account.credit);
        assertEquals("15.00", EvtariaSettings.getInstance().getCredit());

        // Billing still reports a payment but the server now refuses validation. The user is told
        // to try later, the balance stays at 1500 and the claim control appears.
        server.purchasesPaid = false;
        pack(screen, 0).performClick();
        idle();
        shown(app.getString(R.string.incomingTransactionFailedTryLater));
        assertEquals(1500, account.credit);
        View claim = screen.findViewById(R.id.claimPurchase);
        assertEquals(View.VISIBLE, claim.getVisibility());

        server.purchasesPaid = true;
        // The claim is checked right after the click with no idling, so it completes
        // synchronously. It adds the first pack's 500, giving 2000, and hides the control again.
        claim.performClick();
        assertEquals(2000, account.credit);
        assertEquals(View.INVISIBLE, claim.getVisibility());
        // The two movements are the paid pack and the claimed one.
        assertTrue(account.movements.size() == 2);

        ((ViewGroup) claim.getParent()).getChildAt(1).performClick();
        ListView movements = screen.findViewById(R.id.listView);
        // Once both movements are drawn, the second row's secondary text must equal the date the
        // server stored for the second movement.
        waitFor(() -> movements.getChildCount() == 2);
        assertEquals(account.movements.get(1).get("date"), ((TextView) movements.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
    }
}
