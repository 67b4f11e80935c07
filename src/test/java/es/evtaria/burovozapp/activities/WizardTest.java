package es.evtaria.burovozapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;
import standin.StandInServer;

/** J2 and J3: the phone number, its SMS code, and the account. */
public class WizardTest extends StandInTest {



    private String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }


    /**
     * Builds the screen with the Telephone extra that ActivityWizard2 passes. "EXISTS" picks the
     * second option and "RESTORE" the third. Any other string, "NEW" included, picks the first.
     */
    private ActivityWizard3 wizard3(String type) {
        Intent intent = new Intent(app, ActivityWizard3.class).putExtra("Telephone", "600111222");
        ActivityWizard3 wizard = Robolectric.buildActivity(ActivityWizard3.class, intent).setup().get();
        wizard.findViewById(type.equals("EXISTS") ? R.id.btnSelectionType2 : type.equals("RESTORE") ? R.id.btnSelectionType3 : R.id.btnSelectionType1).performClick();
        return wizard;
    }

    private void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void phoneNumberIsVerifiedBySmsCode() {
        ActivityWizard1 wizard1 = Robolectric.buildActivity(ActivityWizard1.class).setup().get();
        // Three digits trigger the short-phone error before any request is made.
        type(wizard1, R.id.phone, "612");
        wizard1.findViewById(R.id.Wizard1Send).performClick();
        assertEquals(app.getString(R.string.errAccount_phoneShort), message(nextDialog()));
        // The spaced number must reach the next screen as "600111222", so spaces are stripped
        // before the extra is set.
        type(wizard1, R.id.phone, "600 111 222");
        wizard1.findViewById(R.id.Wizard1Send).performClick();
        Intent toWizard2 = started(wizard1);
        assertEquals("600111222", toWizard2.getStringExtra("Telephone"));

        ActivityController<ActivityWizard2> screen = Robolectric.buildActivity(ActivityWizard2.class, toWizard2).setup();
        ActivityWizard2 wizard2 = screen.get();
        // The server records the SMS code asynchronously. Background work is then drained so the
        // rotation below happens with the request already finished.
        waitFor(() -> server.smsCodes.containsKey("600111222"));
        backgroundTasksDone();
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // After the configuration change the code field must be empty.
        screen.configurationChange(landscape);
        assertEquals("", ((EditText) wizard2.findViewById(R.id.ctrlTextCode)).getText().toString());
        String code = server.smsCodes.get("600111222");
        // Picks a wrong code that can never equal the real one: "1111" when the real code is
        // "0000", otherwise "0000".
        type(wizard2, R.id.ctrlTextCode, code.equals("0000") ? "1111" : "0000");
        wizard2.findViewById(R.id.btnValidateCode).performClick();
        // After one wrong try, the error string is formatted with the argument "4".
        assertEquals(app.getString(R.string.errorInvalidCodeSMS, "4"), message(nextDialog()));
        type(wizard2, R.id.ctrlTextCode, code);
        wizard2.findViewById(R.id.btnValidateCode).performClick();
        // The right code opens ActivityWizard3 and passes the same phone number on.
        Intent toWizard3 = started(wizard2);
        assertEquals(ActivityWizard3.class.getName(), toWizard3.getComponent().getClassName());
        assertEquals("600111222", toWizard3.getStringExtra("Telephone"));
    }

    @Test
    public void aCallWithTheCodeIsAskedForOnlyWhileTheCodeScreenIsOpen() {
        Intent intent = new Intent(app, ActivityWizard2.class).putExtra("Telephone", "600111222");
        // The screen is created and destroyed at once. Advancing the clock 121 seconds must then
        // place no voice call, because the screen is gone.
        Robolectric.buildActivity(ActivityWizard2.class, intent).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        backgroundTasksDone();
        assertTrue(server.voiceCalls.isEmpty());

        // This time the screen stays open. After the SMS code is issued and 121 seconds pass, the
        // server must receive a voice call carrying the same code.
        Robolectric.buildActivity(ActivityWizard2.class, intent).setup();
        waitFor(() -> server.smsCodes.containsKey("600111222"));
        backgroundTasksDone();
        ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
        waitFor(() -> server.smsCodes.get("600111222").equals(server.voiceCalls.get("600111222")));
    }

    @Test
    public void newAccountIsCreatedOnTheServer() {
        ActivityWizard3 wizard = wizard3("NEW");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, ((EditText) wizard.findViewById(R.id.ctrlTextReg3)).getInputType());
        // This NIF must be rejected with the invalid-NIF message.
        type(wizard, R.id.ctrlTextReg1, "12345678A");
        type(wizard, R.id.ctrlTextReg11, "ana");
        type(wizard, R.id.ctrlTextReg2, "ruiz");
        type(wizard, R.id.ctrlTextReg3, "ana@mail.example");
        wizard.findViewById(R.id.btnSend).performClick();
        assertEquals(app.getString(R.string.msg_error_invalid_nif), message(nextDialog()));

        // The NIF is now accepted with a lowercase letter, so the next failure is the incomplete
        // email.
        type(wizard, R.id.ctrlTextReg1, "12345678z");
        type(wizard, R.id.ctrlTextReg3, "ana@");
        wizard.findViewById(R.id.btnSend).performClick();
        assertEquals(app.getString(R.string.msg_error_wrong_email), message(nextDialog()));

        type(wizard, R.id.ctrlTextReg3, "ana@mail.example");
        wizard.findViewById(R.id.btnSend).performClick();
        // Two dialogs in turn are dismissed with their negative button before the tabs open.
        nextDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        nextDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(FragmentActivityTabs.class.getName(), started(wizard).getComponent().getClassName());

        StandInServer.Account account = server.account("ana@mail.example");
        // The server holds the NIF uppercased and the name with a capital initial, so both are
        // normalised before sending.
        assertEquals("12345678Z", account.nif);
        assertEquals("Ana", account.name);
        assertEquals("600111222", account.phone);
        assertTrue(EvtariaSettings.getInstance().validateCredentials());
        // The phone number must survive a restart, so it is read back from storage, not from
        // memory.
        restartApp();
        assertEquals("600111222", EvtariaSettings.getInstance().getPhoneNumber());
    }

    @Test
    public void existingAccountLogsIn() {
        account("eva@mail.example", "600111222", "2468");
        ActivityWizard3 wizard = wizard3("EXISTS");
        type(wizard, R.id.ctrlTextReg2, "eva@mail.example");
        type(wizard, R.id.ctrlTextReg3, "1111");
        wizard.findViewById(R.id.btnSend).performClick();
        // The same wrong password is sent twice and gets the same message both times.
        assertEquals("Wrong user or password", message(nextDialog()));
        wizard.findViewById(R.id.btnSend).performClick();
        assertEquals("Wrong user or password", message(nextDialog()));

        type(wizard, R.id.ctrlTextReg3, "2468");
        wizard.findViewById(R.id.btnSend).performClick();
        assertEquals(FragmentActivityTabs.class.getName(), started(wizard).getComponent().getClassName());
        assertEquals("eva@mail.example", EvtariaSettings.getInstance().getUsernameValue());
        // Exactly one session must exist on the server after a successful login.
        assertEquals(1, server.sessions.size());
    }

    @Test
    public void tutorialOpensAndOnlyALeftSwipeMovesOn() {
        View images = Robolectric.buildActivity(ActivityTutorial.class).setup().get().findViewById(R.id.imageSwitcher);
        // The first gesture ends where it started and must show no toast. The second moves left
        // from 300 to 100 and must show the completion toast. The assertion ties toast presence to
        // move[1] < move[0].
        for (float[] move : new float[][]{{200, 200}, {300, 100}}) {
            images.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, move[0], 50, 0));
            images.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, move[1], 50, 0));
            assertEquals(move[1] < move[0], ShadowToast.getLatestToast() != null);
        }
        assertEquals(app.getString(R.string.msg_tutorial_completed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoPlaysTheAddressItIsGiven() {
        String url = server.address() + "/clip.3gp";
        Intent intent = new Intent(app, ActivityVideoView.class).putExtra("URL", url);
        VideoView video = Robolectric.buildActivity(ActivityVideoView.class, intent).setup().get().findViewById(R.id.videoView);
        assertEquals(url, shadowOf(video).getVideoURIString());
    }

    @Test
    public void forgottenPasswordIsSent() {
        StandInServer.Account account = account("eva@mail.example", "600111222", "2468");
        ActivityWizard3 wizard = wizard3("RESTORE");
        // Restore takes the NIF in the second field and the email in the third. The server then
        // records the account's own password as mailed to that email.
        type(wizard, R.id.ctrlTextReg2, account.nif);
        type(wizard, R.id.ctrlTextReg3, account.email);
        wizard.findViewById(R.id.btnSend).performClick();
        AlertDialog dialog = nextDialog();
        assertEquals(app.getString(R.string.msg_ETokenSent), message(dialog));
        assertNotNull(server.mailedPasswords.get(account.email));
        assertEquals(account.password, server.mailedPasswords.get(account.email));
    }
}
