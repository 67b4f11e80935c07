// Starts the app as a user would, under Robolectric (its host here), against the stand-in server:
// MainActivity first, then the screen it leads to; a new user registers (phone, SMS code, account),
// certifies a call and an SMS, looks at each tab, a record and the purchase screen; then the app
// starts again behind a PIN. It
// prints the texts of each screen and saves a PNG of it under target/screens. Run it with the
// command in the README.
package standin;

import android.app.Activity;
import android.content.Context;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.ListItem;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.activities.MainActivity;
import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;
import es.evtaria.burovozapp.services.EvtariaService;
import unnamed.SessionManager;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(EvtariaSettings.getInstance().getSupportPhone(), 0).start();
        EvtariaApp.getAppContext().getSharedPreferences("EvtariaConfig", Context.MODE_PRIVATE).edit()
                .putString("serverAddress", server.address()).commit();
        System.out.println("Stand-in server at " + server.address());
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(screen);
        Activity wizard1 = open(screen);

        ((EditText) wizard1.findViewById(R.id.phone)).setText("600111222");
        ((CheckBox) wizard1.findViewById(R.id.wizard1Acepto)).setChecked(true);
        wizard1.findViewById(R.id.Wizard1Send).performClick();
        Activity wizard2 = open(wizard1);
        waitUntil(() -> server.smsCodes.containsKey("600111222"));
        long codeKnown = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > codeKnown);
        ((EditText) wizard2.findViewById(R.id.ctrlTextCode)).setText(server.smsCodes.get("600111222"));
        wizard2.findViewById(R.id.btnValidateCode).performClick();
        Activity wizard3 = open(wizard2);
        ((EditText) wizard3.findViewById(R.id.ctrlTextReg1)).setText("12345678Z");
        ((EditText) wizard3.findViewById(R.id.ctrlTextReg11)).setText("Ana");
        ((EditText) wizard3.findViewById(R.id.ctrlTextReg2)).setText("Ruiz");
        ((EditText) wizard3.findViewById(R.id.ctrlTextReg3)).setText("ana@mail.example");
        wizard3.findViewById(R.id.btnSend).performClick();
        java.util.List<AlertDialog> answered = new java.util.ArrayList<>();
        for (int question = 0; question < 2; question++) {
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                    && !answered.contains(ShadowAlertDialog.getLatestAlertDialog()));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            answered.add(dialog);
            System.out.println("  (dialog) " + shadowOf(dialog).getMessage() + " -> No");
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        FragmentActivityTabs tabs = (FragmentActivityTabs) open(wizard3);
        System.out.println("Account on the stand-in server: " + server.account("ana@mail.example").email);

        String[] dial = new String[1];
        EvtariaService.getInstance().startCall("612345678", "Luis", dial, "");
        EvtariaService.getInstance().sendSms("", "612345678", "Llego a las nueve");
        System.out.println("Certified on the server: " + server.items.size() + " records; the call dials " + dial[0]);
        for (FragmentActivityTabs.TabId tab : FragmentActivityTabs.TabId.values()) {
            if (tab == FragmentActivityTabs.TabId.TabContacts) continue;
            ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(tab.ordinal());
            long until = System.currentTimeMillis() + 3000;
            waitUntil(() -> System.currentTimeMillis() > until);
            show(tabs, tab.toString());
        }
        ListView records = tabs.findViewById(R.id.employeeList);
        records.performItemClick(records.getAdapter().getView(0, null, records), 0, 0);
        long detailShown = System.currentTimeMillis() + 3000;
        waitUntil(() -> System.currentTimeMillis() > detailShown);
        show(tabs, "RecordDetail");

        // A phone with the Play Store, where the Credit row opens the purchase screen.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(tabs.getPackageManager()).installPackage(store);
        tabs.getSupportFragmentManager().popBackStackImmediate();
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(FragmentActivityTabs.TabId.TabConfiguration.ordinal());
        ShadowLooper.idleMainLooper();
        ListView settings = tabs.findViewById(R.id.settingsListView);
        for (int i = 0; i < settings.getAdapter().getCount(); i++) {
            if ("CREDIT".equals(((ListItem) settings.getAdapter().getItem(i)).getKey())) settings.performItemClick(settings.getAdapter().getView(i, null, settings), i, i);
        }
        Activity purchase = open(tabs);
        waitUntil(() -> ((TableLayout) purchase.findViewById(R.id.table_orders)).getChildCount() > 0);
        show(purchase);
        purchase.finish();

        EvtariaSettings.getInstance().setPinLock("1357");
        EvtariaService.instance = null;
        EvtariaSettings.instance = null;
        SessionManager.ourInstance = null;
        Activity lock = open(Robolectric.buildActivity(MainActivity.class).setup().get());
        ((EditText) lock.findViewById(R.id.ctrlTextCodeReal)).setText("1357");
        open(lock);
        server.stop();
    }

    /** Runs the main looper, with pauses for the app's timers and background work, until the condition holds. */
    static void waitUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new IllegalStateException("the app did not get there");
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** Opens, and shows, the screen that this one starts next. */
    static Activity open(Activity from) throws Exception {
        waitUntil(() -> {
            Intent peek = shadowOf(from).peekNextStartedActivity();
            if (peek != null && peek.getComponent() == null) shadowOf(from).getNextStartedActivity();
            return shadowOf(from).peekNextStartedActivity() != null && shadowOf(from).peekNextStartedActivity().getComponent() != null;
        });
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        show(screen);
        return screen;
    }

    static void show(Activity activity) throws Exception {
        show(activity, activity.getClass().getSimpleName());
    }

    static void show(Activity activity, String name) throws Exception {
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(saved " + file.getPath() + ")");
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : (text.getHint() == null ? "" : "[" + text.getHint() + "]");
            if (!shown.isEmpty()) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
