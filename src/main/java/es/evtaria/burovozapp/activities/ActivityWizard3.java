/*
 * Lets the user register, sign in to an existing account or ask for a password reset. Three toggle
 * buttons choose the mode by their tag ("NEW", "EXISTS" or "RESTORE"). For each mode, setType
 * reuses the same text fields with different hints, input types and meaning. cmdSend checks the
 * input locally, then runs addNewUser, existUser or restorePassword by name in a
 * ReflectiveMethodTask, and each stores the service reply in resultService, where an empty reply
 * means success. onTaskComplete branches on the mode; after a new account, two yes/no questions
 * driven by the static finalQuestionValue counter come before the tabs screen.
 */
package es.evtaria.burovozapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.User;
import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;

import unnamed.AppFlags;
import unnamed.AppUtils;
import unnamed.CallFlow;
import unnamed.ContactImageLoader;
import unnamed.ProgressTaskHandler;
import unnamed.ReflectiveMethodTask;
import unnamed.SessionManager;
import unnamed.SpanishIdValidator;
import unnamed.StringUtils;
import unnamed.OnTaskCompleteListener;
import unnamed.TextFormatter;

public class ActivityWizard3 extends Activity implements OnTaskCompleteListener
{
    private static final String TAG = "ActivityWizard3";
    /**
     * Created in onCreate and shared by every send; this activity is its completion listener.
     */
    private ProgressTaskHandler mAsyncTaskManager;
    /**
     * Step counter for the closing questions. nextQuestion increments it before choosing, so
     * finalQuestions sets it to 0 to make the first step 1.
     */
    private static int finalQuestionValue = 1;

    public Button btnSend ;
    public EditText ctrlTextDistributor ;
    public EditText ctrlTextReg1;
    public EditText ctrlTextReg11;
    public EditText ctrlTextReg2;
    public EditText ctrlTextReg3;
    public TextView ctrlTextMsg;
    public ToggleButton ctrlButton1 ;
    public ToggleButton ctrlButton2 ;
    public ToggleButton ctrlButton3 ;
    /**
     * Mode shown now; it stays empty until the first setType call, so that call always rebuilds
     * the form.
     */
    public String currentType = "";
    public String telephone;
    /**
     * Second closing question: call forwarding is turned on only for the positive button, and the
     * flow moves on either way.
     */
    public DialogInterface.OnClickListener listenerSetCallForwarding = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            dialog.cancel();
            if (which == Dialog.BUTTON_POSITIVE)
                CallFlow.toggleCallForwarding(ActivityWizard3.this, true);
            nextQuestion();
        }
    };
    /**
     * First closing question: the answer, true only for the positive button, is saved as the
     * service-contact setting, and the contact images are refreshed before moving on.
     */
    public DialogInterface.OnClickListener listenerAddContact = (DialogInterface dialog, int which) ->
    {
        dialog.cancel();
        EvtariaSettings.getInstance().setServiceContact(which == Dialog.BUTTON_POSITIVE);
        ContactImageLoader.refresh();
        nextQuestion();
    } ;
    private boolean requestedPermissions = false ;

    /**
     * Reply of the last service call: empty means success, and any other text is an error to show.
     * It is reset to empty after each completion.
     */
    private String resultService = "";
    /**
     * Built in cmdSend for a registration and dropped when the service rejects it.
     */
    private User newUser = null;
    /**
     * Opens the tabs screen and, on the positive button, the change-password screen with newUser's
     * password as "OldPassword". newUser must have been set by a registration.
     */
    public DialogInterface.OnClickListener listenerChangePass = (DialogInterface dialog, int which) ->
    {
        dialog.cancel();
        endActivity();
        if (which == Dialog.BUTTON_POSITIVE)
        {
            Intent intent = new Intent(this, ActivityChangePassword.class);
            Bundle bundle = new Bundle();
            bundle.putString("OldPassword", newUser.getPassword());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    } ;

    // Invoked by name through ReflectiveMethodTask
    private void addNewUser(User u)
    {
        resultService = SessionManager.getInstance().addNewUser(u);
    }

    /**
     * Called by name from cmdSend with the email or number, the password and the phone, in that
     * order.
     */
    private void existUser(String idNumber, String password, String telephone)
    {
        resultService = SessionManager.getInstance().authenticate(idNumber, password, telephone);
    }

    /**
     * Called by name with the normalized id number and the email from the restore branch of
     * cmdSend.
     */
    private void restorePassword(String idNumber, String email)
    {
        resultService = SessionManager.getInstance().sendForgotPassword(idNumber, email);
    }

    private void setType(String cType)
    {
        // Toggle states are set before the early return, so tapping the toggle already chosen,
        // which flips its own checked state, is put back.
        ctrlButton1.setChecked(cType.equals("NEW"));
        ctrlButton2.setChecked(cType.equals("EXISTS"));
        ctrlButton3.setChecked(cType.equals("RESTORE"));
        // Same mode: keep what the user typed.
        if (currentType.equals(cType))
            return;
        currentType = cType;
        // A mode change clears every field because the fields change meaning, e.g. ctrlTextReg2 is
        // the surname for NEW but the email or number for EXISTS.
        ctrlTextReg1.setText("");
        ctrlTextReg11.setText("");
        ctrlTextReg2.setText("");
        ctrlTextReg3.setText("");
        EditText fieldToFocus;
        if (currentType.equals("NEW"))
        {
            ctrlTextMsg.setVisibility(View.INVISIBLE);
            ctrlTextMsg.setText("");
            ctrlTextReg1.setVisibility(View.VISIBLE);
            ctrlTextReg11.setVisibility(View.VISIBLE);
            ctrlTextDistributor.setVisibility(View.GONE);
            // NEW uses ctrlTextReg1 for the id number, ctrlTextReg11 for the name, ctrlTextReg2
            // for the surname and ctrlTextReg3 for the email.
            ctrlTextReg1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            AppUtils.styleHint(ctrlTextReg1, R.string.msg_hint_nif);
            ctrlTextReg11.setInputType(InputType.TYPE_CLASS_TEXT);
            AppUtils.styleHint(ctrlTextReg11, R.string.msg_hint_name);
            ctrlTextReg2.setInputType(InputType.TYPE_CLASS_TEXT);
            AppUtils.styleHint(ctrlTextReg2, R.string.msg_hint_surname);
            ctrlTextReg3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            AppUtils.styleHint(ctrlTextReg3, R.string.msg_hint_email);
            AppUtils.styleHint(ctrlTextDistributor, R.string.msg_hint_distributor);
            // Removes the password masking that EXISTS may have put on ctrlTextReg3.
            ctrlTextReg3.setTransformationMethod(null);
            fieldToFocus = ctrlTextReg1;
        }
        else
        if (currentType.equals("EXISTS"))
        {
            ctrlTextMsg.setText(getResources().getString(R.string.msg_ActiveAccountExplained));
            ctrlTextMsg.setVisibility(View.VISIBLE);
            // EXISTS and RESTORE use only ctrlTextReg2 and ctrlTextReg3; the first two fields are
            // hidden but keep their layout space.
            ctrlTextReg1.setVisibility(View.INVISIBLE);
            ctrlTextReg11.setVisibility(View.INVISIBLE);
            ctrlTextReg2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            AppUtils.styleHint(ctrlTextReg2, R.string.msg_hint_emailOrName);
            ctrlTextReg3.setInputType(InputType.TYPE_CLASS_TEXT);
            AppUtils.styleHint(ctrlTextReg3, R.string.msg_hint_password);
            // The second field holds the password in this mode, so its text is masked.
            ctrlTextReg3.setTransformationMethod(PasswordTransformationMethod.getInstance());
            fieldToFocus = ctrlTextReg2;
        }
        else
        {
            ctrlTextMsg.setText(getResources().getString(R.string.msg_RestorePasswordExplained));
            ctrlTextReg1.setVisibility(View.INVISIBLE);
            ctrlTextReg11.setVisibility(View.INVISIBLE);
            ctrlTextMsg.setVisibility(View.VISIBLE);
            ctrlTextReg2.setInputType(InputType.TYPE_CLASS_TEXT);
            AppUtils.styleHint(ctrlTextReg2, R.string.msg_hint_nif);
            ctrlTextReg3.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            AppUtils.styleHint(ctrlTextReg3, R.string.msg_hint_email);
            ctrlTextReg3.setTransformationMethod(null);
            fieldToFocus = ctrlTextReg2;
        }
        // The distributor field ends up hidden in every mode.
        ctrlTextDistributor.setVisibility(View.GONE);
        AppUtils.focusAndShowKeyboard(fieldToFocus);
        // Recomputed here because, on the first call from onCreate, the fields are cleared before
        // the watchers are attached.
        btnSend.setEnabled(verifyFields());
    }
    /**
     * Only checks that the fields each mode uses are non-empty after trimming; NEW does not
     * require the name field here, and format checks wait for cmdSend. Any other mode, including
     * the empty one, gives false.
     */
    private boolean verifyFields()
    {
        boolean result = false;
        String reg1 = ctrlTextReg1.getText().toString().trim();
        String reg2 = ctrlTextReg2.getText().toString().trim();
        String reg3 = ctrlTextReg3.getText().toString().trim();
        switch (currentType)
        {
            case "NEW":
                result = !reg1.isEmpty() && !reg2.isEmpty() && !reg3.isEmpty();
                break;
            case "EXISTS":
                result = !reg2.isEmpty() && !reg3.isEmpty();
                break;
            case "RESTORE":
                result = !reg2.isEmpty() && !reg3.isEmpty();
                break;
        }
        return result;
    }

    public void changeType(View view)
    {
        // The mode comes from the clicked button's tag; this local name hides the field of the
        // same name, which setType updates.
        String currentType = ((Button)findViewById(view.getId())).getTag().toString();
        setType(currentType);
    }

    public void cmdSend(View view)
    {
        // Disabled to prevent a second send. onTaskComplete enables it again, while after a local
        // error it stays off until the next text change runs verifyFields.
        btnSend.setEnabled(false);
        String msgError = null;
        switch(currentType)
        {
            case "EXISTS":
                String email = ctrlTextReg2.getText().toString().trim();
                String pass = ctrlTextReg3.getText().toString().trim();
                String phone = telephone;
                // Accepts a valid email or a plain number: "12345678" passes the pattern, while
                // "12345678Z" passes only if it is a valid email.
                if (!AppFlags.isValidEmail (email) && !email.matches("-?\\d+(\\.\\d+)?"))
                    msgError = getResources().getString (R.string.msg_error_wrong_email_or_nif);
                if (msgError == null)
                    mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "existUser", new Object[]{email, pass, phone}));
                else
                    AppUtils.showSimpleDialog(this, "Error", msgError, AppUtils.ButtonType.ACCEPT);
                break;
            case "NEW":
                // normalize returns null for an id it rejects, which the first check below
                // reports.
                String nif   = SpanishIdValidator.normalize(ctrlTextReg1.getText().toString().trim());
                String nameV  = TextFormatter.formatName(ctrlTextReg11.getText().toString().trim());
                String surn  = TextFormatter.formatName(ctrlTextReg2.getText().toString().trim());
                String mail  = ctrlTextReg3.getText().toString().trim();
                // Checks run in order and only the first failure is reported: id number first,
                // then name and surname of at least two characters after formatting, then the
                // email.
                if (nif == null)
                    msgError = getResources().getString (R.string.msg_error_invalid_nif);
                else
                if (nameV.length()<2 || surn.length()<2)
                    msgError = getResources().getString (R.string.msg_hint_nameSurname);
                else
                if (!AppFlags.isValidEmail (mail))
                    msgError = getResources().getString (R.string.msg_error_wrong_email);
                if (msgError == null)
                {
                    // The distributor code is read even though setType keeps that field hidden.
                    String distributor = ctrlTextDistributor.getText().toString().trim();
                    // Writes the normalized values back so the user sees what was sent.
                    ctrlTextReg1.setText(nif);
                    ctrlTextReg11.setText(nameV);
                    ctrlTextReg2.setText(surn);
                    newUser = new User();
                    newUser.setLanguage("");
                    newUser.setNif(nif);
                    newUser.setName(nameV);
                    newUser.setSurname(surn);
                    newUser.setEmail(mail);
                    newUser.setPhone(telephone);
                    newUser.setDistributorCode(distributor);
                    // newUser stays set after the send and is cleared in onTaskComplete if the
                    // service rejects it.
                    mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "addNewUser", new Object[]{newUser}));
                }
                else
                    AppUtils.showSimpleDialog(this, "Error", msgError, AppUtils.ButtonType.ACCEPT);
                break;
            case "RESTORE":
                String idNumber = ctrlTextReg2.getText().toString().trim();
                String emailAddress  = ctrlTextReg3.getText().toString().trim();
                // In RESTORE the id number is in ctrlTextReg2, not ctrlTextReg1.
                idNumber = SpanishIdValidator.normalize(idNumber);
                if (idNumber == null)
                    msgError = getResources().getString (R.string.msg_error_invalid_nif);
                else
                if (!AppFlags.isValidEmail (emailAddress))
                    msgError = getResources().getString (R.string.msg_error_wrong_email);
                if (msgError == null)
                    mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "restorePassword", new Object[]{idNumber, emailAddress}));
                else
                    AppUtils.showSimpleDialog(this, "Error", msgError, AppUtils.ButtonType.ACCEPT);
                break;
        }
    }

    public void endActivity()
    {
        // Opens the tabs screen and closes this one, so Back does not return to the wizard.
        startActivity(new Intent(this, FragmentActivityTabs.class));
        finish();
    }

    public void finalQuestions()
    {
        finalQuestionValue = 0;
        nextQuestion();
    }

    public void nextQuestion()
    {
        String t = getResources().getString(R.string.app_name);
        String m;
        // Pre-increment: after finalQuestions it gives 1 (contact question), and each listener
        // call then gives 2 (call forwarding) and 3 (leave to tabs); higher values show nothing.
        switch (++finalQuestionValue)
        {
            case 1:
                m = getResources().getString(R.string.msg_AddEvtariaContactToLocalContacts);
                AppUtils.showConfirmDialog(this, t, m, AppUtils.ButtonType.YES, AppUtils.ButtonType.NO, listenerAddContact);
                break;
            case 2:
                m = getResources().getString(R.string.msg_call_forwarding_question);
                AppUtils.showConfirmDialog(this, t, m, AppUtils.ButtonType.YES, AppUtils.ButtonType.NO, listenerSetCallForwarding);
                break;
            case 3:
                endActivity();
                break;
        }
    }

    @Override
    public void onCreate(Bundle pState)
    {
        super.onCreate(pState);
        setContentView(R.layout.activity_wizard3);
        mAsyncTaskManager = new ProgressTaskHandler(this, this);
        // The phone comes from ActivityWizard2 under the "Telephone" key and is sent with sign-in
        // and registration.
        telephone = getIntent().getExtras().getString("Telephone");
        ctrlTextMsg = findViewById(R.id.ctrlTextMsg);
        ctrlButton1 = findViewById(R.id.btnSelectionType1);
        ctrlButton2 = findViewById(R.id.btnSelectionType2);
        ctrlButton3 = findViewById(R.id.btnSelectionType3);
        ctrlTextReg1 = findViewById(R.id.ctrlTextReg1);
        ctrlTextReg11 = findViewById(R.id.ctrlTextReg11);
        ctrlTextReg2 = findViewById(R.id.ctrlTextReg2);
        ctrlTextReg3 = findViewById(R.id.ctrlTextReg3);
        ctrlTextDistributor = findViewById(R.id.ctrlTextDistributor);
        btnSend = findViewById(R.id.btnSend);
        // Runs after every view is found because setType uses them all; currentType is still
        // empty, so the full NEW layout is built.
        setType("NEW");
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence pSec, int st, int bef, int cou) {  }
            @Override
            public void beforeTextChanged(CharSequence pSec, int st, int bef, int at) { }
            @Override public void afterTextChanged(Editable pSec) { btnSend.setEnabled(verifyFields()); }
        };
        // Only the three fields verifyFields reads get the watcher; the name and distributor
        // fields do not affect the button.
        ctrlTextReg1.addTextChangedListener(watcher);
        ctrlTextReg2.addTextChangedListener(watcher);
        ctrlTextReg3.addTextChangedListener(watcher);
        // Each time the distributor field gains focus, a dialog explains what the value is needed
        // for.
        ctrlTextDistributor.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus)
            {
                String what = getResources().getString(R.string.msg_hint_distributor);
                String why = getResources().getString(R.string.msg_what_we_need_value_for);
                AppUtils.showSimpleDialog(this, what , why, AppUtils.ButtonType.ACCEPT);
            }
        });
        // currentType is already NEW, so this only sets the toggle states again and returns.
        setType("NEW");
    }

    @Override
    public void onTaskComplete(ReflectiveMethodTask methodManager)
    {
        // A failed task replaces any reply with the generic server error, so it is reported as an
        // error in every mode.
        if (!methodManager.result) resultService = getResources().getString(R.string.error_generic_server);
        switch (currentType)
        {
            case "NEW":
                if (!StringUtils.isNullOrEmpty(resultService))
                {
                    AppUtils.showSimpleDialog(this, "Error", resultService, AppUtils.ButtonType.ACCEPT);
                    // The rejected user is dropped so no later step reads it.
                    newUser = null;
                }
                else
                    finalQuestions();
                break;
            // A successful sign-in goes straight to the tabs, without the closing questions.
            case "EXISTS":
                if (!StringUtils.isNullOrEmpty(resultService))
                    AppUtils.showSimpleDialog(this, "Error", resultService, AppUtils.ButtonType.ACCEPT);
                else
                    endActivity();
                break;
            case "RESTORE":
                if (!StringUtils.isNullOrEmpty(resultService))
                    AppUtils.showSimpleDialog(this, "ERROR", resultService, AppUtils.ButtonType.CLOSE);
                else
                {
                    AppUtils.showSimpleDialog(this, getResources().getString(R.string.msg_Information), getResources().getString(R.string.msg_ETokenSent), AppUtils.ButtonType.CLOSE);
                    // After the success notice the form switches to sign-in mode, which clears the
                    // fields.
                    setType("EXISTS");
                }
                break;
        }
        // Cleared so the next completion starts from an empty reply; the button is enabled again
        // for another try.
        resultService = "";
        btnSend.setEnabled(true);
    }

    public void showTutorial()
    {
        // The tutorial is started last so it sits above the tabs screen, and this screen then
        // closes.
        startActivity(new Intent(this, FragmentActivityTabs.class));
        startActivity(new Intent(this, ActivityTutorial.class));
        finish();
    }
}
