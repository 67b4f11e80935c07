package es.evtaria.burovozapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TabHost;

import java.util.function.BooleanSupplier;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;
import es.evtaria.burovozapp.services.EvtariaService;
import standin.StandInServer;
import unnamed.RequestThrottle;
import unnamed.RestCaller;
import unnamed.SearchHistory;
import unnamed.SessionManager;
import unnamed.InAppBillingProcessor;
import unnamed.SmsFragment;
import unnamed.TransactionListFragment;

/** Starts the stand-in server for each test and points a fresh app at it, as a new install would be. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;
    protected Context app;
    protected StandInServer.Account account;
    protected FragmentActivityTabs tabs;
    protected AlertDialog lastDialog;
    private final java.util.Set<Dialog> seenDialogs = new java.util.HashSet<>();

    @Before
    public void startServer() throws Exception {
        RestCaller.api = null;
        EvtariaService.instance = null;
        EvtariaSettings.instance = null;
        SessionManager.ourInstance = null;
        SearchHistory.instance = null;
        TransactionListFragment.resetList();
        SmsFragment.recipient = "";
        InAppBillingProcessor.paid = false;
        RequestThrottle.clearAll();
        // FileProvider keeps the folders it resolved first, but each test has a data folder of its own.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        server = new StandInServer(EvtariaSettings.getInstance().getSupportPhone(), 0).start();
        app.getSharedPreferences("EvtariaConfig", Context.MODE_PRIVATE).edit().putString("serverAddress", server.address()).commit();
        EvtariaSettings.instance = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An account on the server, logged in on the app with its e-mail and password. */
    protected StandInServer.Account loggedIn() {
        StandInServer.Account account = account("ana@mail.example", "600111222", "1234");
        RequestThrottle.clearAll();
        String error = SessionManager.getInstance().authenticate(account.email, account.password, account.phone);
        if (error != null) throw new AssertionError(error);
        RequestThrottle.clearAll();
        return account;
    }

    protected StandInServer.Account account(String email, String phone, String password) {
        StandInServer.Account account = new StandInServer.Account();
        account.user = email;
        account.email = email;
        account.phone = phone;
        account.password = password;
        account.nif = "12345678Z";
        account.name = "Ana";
        account.surname = "Ruiz";
        synchronized (server) {
            server.accounts.add(account);
        }
        return account;
    }

    /** Runs the main looper, with pauses for the app's timers and background tasks, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Logs in, opens the tabs as the app does after login, and shows the given tab. */
    protected FragmentActivityTabs openTab(FragmentActivityTabs.TabId tab) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        account = loggedIn();
        tabs = Robolectric.buildActivity(FragmentActivityTabs.class).setup().get();
        allowRequestedPermissions(tabs);
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(tab.ordinal());
        idle();
        return tabs;
    }

    /** The user allows every permission the activity has asked for, and the system answers each request. */
    protected static void allowRequestedPermissions(Activity activity) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(activity).peekNextStartedActivityForResult()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            shadowOf(activity).getNextStartedActivityForResult();
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            // PERMISSION_GRANTED is 0.
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        }
        idle();
    }

    /** The next dialog the app shows that the test has not looked at yet, past progress dialogs. */
    protected AlertDialog nextDialog() {
        waitFor(() -> unseenDialog() != null);
        lastDialog = unseenDialog();
        seenDialogs.add(lastDialog);
        return lastDialog;
    }

    private AlertDialog unseenDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && !seenDialogs.contains(dialog)) return (AlertDialog) dialog;
        }
        return null;
    }

    /** The next screen or chooser the activity opens, past its permission requests. */
    protected static Intent started(Activity from) {
        waitFor(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null && next.getComponent() == null && !Intent.ACTION_CHOOSER.equals(next.getAction())) shadowOf(from).getNextStartedActivity();
            next = shadowOf(from).peekNextStartedActivity();
            return next != null && (next.getComponent() != null || Intent.ACTION_CHOOSER.equals(next.getAction()));
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Waits until the background tasks queued so far on the app's serial executor have ended. */
    protected static void backgroundTasksDone() {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
    }

    protected static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** The app as it starts again later: its singletons are made anew from what it stored. */
    protected static void restartApp() {
        EvtariaService.instance = null;
        EvtariaSettings.instance = null;
        SessionManager.ourInstance = null;
        SearchHistory.instance = null;
        RequestThrottle.clearAll();
    }
}
