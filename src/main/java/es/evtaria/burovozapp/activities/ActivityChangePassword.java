/*
 * Lets the user change their password by entering the old one, or receiving it in the starting
 * Intent under "OldPassword", and typing the new one twice. The send button is enabled only while
 * all three fields are non-empty; sending checks that the new entries match and pass
 * AppUtils.isAllDigits, then runs changePasswordService as a background task through
 * ProgressTaskHandler. The task is detached and reattached across configuration changes. An empty
 * or null service message counts as success, stores the new password in SessionManager and closes
 * the screen once the dialog is accepted.
 */
package es.evtaria.burovozapp.activities;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.services.EvtariaService;

import unnamed.AppUtils;
import unnamed.ProgressTaskHandler;
import unnamed.BaseActivity;
import unnamed.OnTaskCompleteListener;
import unnamed.ReflectiveMethodTask;
import unnamed.SessionManager;

public class ActivityChangePassword extends BaseActivity implements OnTaskCompleteListener
{
	private EditText ctrlTextPass1;
	private EditText ctrlTextPass2;
	private EditText ctrlTextPassOld;
	private Button btnSend = null;
    private String defaultOldPassword = null;
    private String resultService = "";
    private ProgressTaskHandler mAsyncTaskManager;

    /*
     * realiza el cambio de contraseña en el servidor.
     */
    private void changePasswordService(String oldPassword, String newPassword) {
        // Runs as the background task; the returned text is an error message, and null or empty
        // means the change succeeded, as onTaskComplete reads it.
        this.resultService = EvtariaService.getInstance().changePassword(oldPassword, newPassword);
    }

    public void asyncSend(String oldPassword, String newPassword) {
        // Stays disabled until onTaskComplete, so the change cannot be sent twice while it runs.
        this.btnSend.setEnabled(false);
        Resources res = this.getResources();
        // The task receives this screen as its target, from which onTaskComplete later reads the
        // result, and the name changePasswordService as a string with its two arguments.
        mAsyncTaskManager.execute(new ReflectiveMethodTask(res, this, "changePasswordService", new Object[]{oldPassword, newPassword}));
    }

    public void close() {
        this.finish();
    }
    /*
     * botón para enviar
     * comprueba las contraseñas introducidas y lanza el cambio en segundo plano
     */
    public void cmdSend(View v) {
        String oldPassword = ctrlTextPassOld.getText().toString();
        String newPassword = ctrlTextPass1.getText().toString();
        boolean ok = false;
        // Mismatched entries clear both new-password fields; a mismatch or a password rejected by
        // isAllDigits shows an error and moves focus back to the first new-password field.
        if (newPassword.equals(ctrlTextPass2.getText().toString())) {
            if (AppUtils.isAllDigits(newPassword)) {
                asyncSend(oldPassword, newPassword);
                ok = true;
            }
            else
                AppUtils.showDialogOnUiThread(this, "Error", getResources().getString(R.string.err_alternate_password_isnumeric), AppUtils.ButtonType.ACCEPT, null);
        }
        else {
            AppUtils.showDialogOnUiThread(this, "Error", getResources().getString(R.string.err_alternate_password_notequal), AppUtils.ButtonType.ACCEPT, null);
            ctrlTextPass1.setText("");
            ctrlTextPass2.setText("");
        }
        if (!ok)
            ctrlTextPass1.requestFocus();

    }
	
	@Override
	public void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		setContentView(R.layout.activity_change_password);

	    // Create the manager for the background task.
	    mAsyncTaskManager = new ProgressTaskHandler(this, this);

		ctrlTextPassOld = (EditText) findViewById(R.id.txtOldPassword);
		ctrlTextPassOld.setTransformationMethod(PasswordTransformationMethod.getInstance());
		AppUtils.styleHint(ctrlTextPassOld, R.string.activity_change_password_oldpassword_filler);

		
		ctrlTextPass1 = (EditText) findViewById(R.id.txtPassword0);
		ctrlTextPass1.setTransformationMethod(PasswordTransformationMethod.getInstance());
		AppUtils.styleHint(ctrlTextPass1, R.string.activity_change_password_password_filler);
		
		ctrlTextPass2 = (EditText) findViewById(R.id.txtPassword1);
		ctrlTextPass2.setTransformationMethod(PasswordTransformationMethod.getInstance());
		AppUtils.styleHint(ctrlTextPass2, R.string.activity_change_password_password_confirm_filler);

		btnSend = (Button)findViewById(R.id.btnSend);
		
		TextWatcher tw = new TextWatcher()
	    {
	        public void afterTextChanged(Editable s)
	        {
	            validateData();
	        }
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	        public void onTextChanged(CharSequence s, int start, int before, int count) { }
	    };
	    
        ctrlTextPass1.addTextChangedListener(tw);
        ctrlTextPass2.addTextChangedListener(tw);
        
        // Retrieve data from the starting Intent.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            defaultOldPassword = extras.getString("OldPassword");
        }
        // A password passed in is shown but locked, so the old field needs no watcher and focus
        // starts on the new password.
        if (defaultOldPassword != null) {
            ctrlTextPassOld.setEnabled(false);
            ctrlTextPassOld.setText(defaultOldPassword);
            ctrlTextPass1.requestFocus();
        }
        else {
            ctrlTextPassOld.addTextChangedListener(tw);
        }
        // Opens the keyboard on the first field the user has to fill.
        AppUtils.focusAndShowKeyboard(defaultOldPassword != null ? ctrlTextPass1 : ctrlTextPassOld);
    }

    @Override
    protected void onPostCreate(Bundle savedState) {
        super.onPostCreate(savedState);
        // A change still running before a configuration change reports to this screen, once its
        // fields hold their restored text.
        mAsyncTaskManager.attachTask(getLastCustomNonConfigurationInstance());
    }

    
    /*
     * Enable or disable the send button depending on whether the three passwords have been entered.
     */
    public void validateData() {
        String oldPassword = ctrlTextPassOld.getText().toString();
        String pass1 = ctrlTextPass1.getText().toString();
        String pass2 = ctrlTextPass2.getText().toString();
        // Only checks that the fields are non-empty; matching and the digit rule are checked in
        // cmdSend. With a prefilled old password, only the two new fields decide.
        boolean enabled = ((oldPassword.length() > 0) && (pass1.length() > 0) && (pass2.length() > 0));
        this.btnSend.setEnabled(enabled);
        return;
    }

    /**
     * Keeps the running background task across configuration changes.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mAsyncTaskManager.detachTask();
    }


    @Override
    public void onTaskComplete(ReflectiveMethodTask task) {
        // The task may have been started by the screen this one replaced, which holds its result.
        this.resultService = ((ActivityChangePassword) task.target).resultService;
        // A failed task replaces any service message with the generic error string, so a failure
        // is reported as an error even without a service message.
        if (!task.result) this.resultService = getResources().getString(R.string.error_change_password);
        if ((this.resultService != null) && (!this.resultService.isEmpty())) {
            AppUtils.showDialogOnUiThread(this, "Error", this.resultService, AppUtils.ButtonType.ACCEPT, null);
        }
        else {
            // Stored from the field text, which still holds the new password because a successful
            // send does not clear it.
            SessionManager.getInstance().setPassword(ctrlTextPass1.getText().toString());
            AppUtils.showDialogOnUiThread(this, null,             getResources().getString(R.string.default_message_change_password), AppUtils.ButtonType.ACCEPT,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    close();
                }
            });
        }
        // Reset and re-enabled whatever the outcome, so the user can retry after an error.
        resultService = "";
        this.btnSend.setEnabled(true);
    }

    
}
