/*
 * Registers a second phone line in two phases, driven by one button and the phoneValidated flag.
 * In the first phase the typed number is stripped of spaces and checked, and it is refused if it
 * equals the stored primary number. On success the form swaps to the code field and generateCode
 * creates a four-digit code. In debug mode the code is shown directly; otherwise an SMS
 * verification request follows. In the second phase each press compares the entered code with
 * activationCode: a match runs updateSecondaryLine through the task handler and onTaskComplete
 * reports its result, while five misses close the screen.
 */
package es.evtaria.burovozapp.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.services.EvtariaService;

import java.security.SecureRandom;
import java.util.Locale;

import unnamed.AppUtils;
import unnamed.AppUtils.ButtonType;
import unnamed.ProgressTaskHandler;
import unnamed.ReflectiveMethodTask;
import unnamed.SessionManager;
import unnamed.OnTaskCompleteListener;

public class ActivitySecondaryLine extends Activity implements OnTaskCompleteListener{
	private EditText ctrlTextTelefono;
	private EditText ctrlTextCodigo;
	private TextView ctrlTextMsg;
	private Button ctrlButtonSend;
	private Spinner cmbOperador;
	/**
	 * Number of wrong codes that ends the activity; validateCode compares maxRetries against it
	 * after incrementing.
	 */
	public static final int MAXINTENTOS = 5;
	/**
	 * Static, so it is shared by every instance of the activity; generateCode resets it to 0 for
	 * each new code.
	 */
	static public int maxRetries; 
	private String phoneNumber;
	/**
	 * Holds the last code made by generateCode; validateCode compares the user's text against it
	 * exactly.
	 */
	static public String activationCode = "";
	/**
	 * Written by updateSecondaryLine during the task and read in onTaskComplete, where null means
	 * success and any other value is shown as the error text.
	 */
	private String resultService;
	private String[] providerList;
	private ProgressTaskHandler mAsyncTaskManager;
	
	/**
	 * False while a phone number is being entered, true once a number has passed every check;
	 * cmdValidarCodigo branches on it.
	 */
	private boolean phoneValidated = false;
	
	/**
	 * Used as the button handler of the closing dialogs, so accepting them also ends the activity.
	 */
	public DialogInterface.OnClickListener finalizeActivityListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
		    	dialog.cancel();
		    	finish();
		}
	};
	
	/** Generate the activation code; show it in debug mode, otherwise request the SMS verification */
	private void generateCode(){
		// nextInt(10000) gives 0 to 9999 and %04d pads to four digits, e.g. 42 becomes "0042";
		// Locale.ROOT keeps the digits ASCII whatever the device locale.
		activationCode = String.format(Locale.ROOT, "%04d", new SecureRandom().nextInt(10000));
		String message = getResources().getString(R.string.msg_activation_code) + " " + activationCode;
		
		// Each new code gets a fresh budget of MAXINTENTOS attempts.
		maxRetries =  0;
		if (EvtariaSettings.getInstance().isDebugMode()){
			AppUtils.showSimpleDialog(this, getResources().getString(R.string.msg_activation_code_title), message, ButtonType.ACCEPT);
			ctrlTextCodigo.setText(activationCode);
		} else {
			// A non-null return is treated as an error message and shown to the user.
			String errorMsg = EvtariaService.getInstance().verifyPhoneNumberBySms(phoneNumber);
			if (errorMsg != null)
				AppUtils.showSimpleDialog(this, "Error", errorMsg, ButtonType.ACCEPT);
		}
	}
	
	/** Call this method asynchronously */
	private void updateSecondaryLine(String prefix, String phoneNumber){
		// validateCode finds this method by its name through ReflectiveMethodTask, so renaming it
		// breaks that call.
		EvtariaSettings.getInstance().updateSecondaryPrefix(prefix, phoneNumber);
		// The session token becomes the result that onTaskComplete inspects.
		resultService = SessionManager.getInstance().getToken();
	}

	/** Validate the activation code entered by the user */
	private void validateCode(String userCode){
		if (activationCode.equals(userCode)){
			// Extract phonenumber
			String phoneNumber = ctrlTextTelefono.getText().toString().replace(" ", ""); 
			// The spinner position indexes the same providerList array that fills its adapter, so
			// the prefix matches the visible choice.
			String prefix = providerList[cmbOperador.getSelectedItemPosition()];
			
    		// Runs updateSecondaryLine(prefix, phoneNumber) by name through the task handler; its
    		// completion arrives in onTaskComplete.
    		mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "updateSecondaryLine", new Object[]{prefix, phoneNumber}));
		}else{
			maxRetries += 1;
			// Counted after the increment: misses 1 to 4 show a retry error, while the fifth makes
			// maxRetries 5 and shows a dialog whose listener finishes the activity.
			if (maxRetries < MAXINTENTOS)
				AppUtils.showSimpleDialog(this, "Error", getResources().getString(R.string.msg_activation_error), ButtonType.ACCEPT);
			else{
				AppUtils.showDialogOnUiThread(this, "Error", getResources().getString(R.string.msg_activation_error2), ButtonType.ACCEPT, finalizeActivityListener);
		
			}
		}
	}

	/** Reaccionar al click del usuario para guardar los datos del formulario */
	public void cmdValidarCodigo(View view){
		if (!phoneValidated){
			String errorMsg = null;
			// Spaces inserted by the formatting watcher are removed before validation and
			// comparison.
			phoneNumber = ctrlTextTelefono.getText().toString().replace(" ", "");
			errorMsg = AppUtils.getPhoneValidationError(phoneNumber);
			if (errorMsg == null){
				// A second line equal to the primary number stored in settings is refused.
				if (phoneNumber.equals(EvtariaSettings.getInstance().getPhoneNumber())){
					errorMsg = getResources().getString(R.string.msg_sec_prefix_invalid);
					// On either rejection phoneNumber is cleared and the error dialog below is
					// shown.
					phoneNumber = null;
				}else{
					phoneValidated = true;
					ctrlTextMsg.setText(R.string.msg_activate_title2);
					ctrlTextTelefono.setVisibility(View.INVISIBLE);
					cmbOperador.setVisibility(View.INVISIBLE);
					ctrlTextCodigo.setVisibility(View.VISIBLE);
					// The send button stays off until the code watcher sees exactly four
					// characters.
					ctrlButtonSend.setEnabled(false);
					
					// The screen has already switched to code entry before the code is generated
					// or the SMS is requested.
					generateCode();
				}
			}else
				phoneNumber = null;
			if (errorMsg != null)
				AppUtils.showSimpleDialog(this, "Error", errorMsg, ButtonType.ACCEPT);
			// The first valid press only accepts the number; the code is checked on a later press.
			return;
		}else
			validateCode(ctrlTextCodigo.getText().toString());
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);   
        // Only debug mode refills the code field, matching the prefill that generateCode does in
        // that mode.
        if (EvtariaSettings.getInstance().isDebugMode())
            ctrlTextCodigo.setText(activationCode);
    }	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.secondary_menu);
		
		// The activity is both the context and the completion listener, so finished tasks call
		// onTaskComplete here.
		mAsyncTaskManager = new ProgressTaskHandler(this, this);
		
		ctrlTextTelefono = (EditText) findViewById(R.id.secondphone_field);
		AppUtils.styleHtmlHint(ctrlTextTelefono, getResources().getString(R.string.hint_secondphone), Typeface.ITALIC);
		AppUtils.focusAndShowKeyboard(ctrlTextTelefono);		
		
        ctrlTextCodigo = (EditText) findViewById(R.id.SecondCode);
		AppUtils.styleHtmlHint(ctrlTextCodigo, getResources().getString(R.string.hint_activation_code), Typeface.BOLD);	        
        
	    ctrlTextMsg = (TextView) findViewById(R.id.msg_secondary2);
        ctrlButtonSend = (Button)findViewById(R.id.SendActivationCode);
        // Disabled until one of the watchers below finds enough input.
        ctrlButtonSend.setEnabled(false);

        // Fill dropdown list with providers
        providerList = EvtariaSettings.getInstance().getProviderNames();
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item , providerList);
        cmbOperador = (Spinner) findViewById(R.id.SpinnerOperador);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        cmbOperador.setAdapter(dataAdapter);
        
        // Activation code validate buttom (requires full code to be enabled)
        ctrlTextCodigo.addTextChangedListener(new TextWatcher(){		
        	public void afterTextChanged (Editable s){
        		// Four characters is the length of every generated code, so the button is only
        		// usable with a complete code.
        		ctrlButtonSend.setEnabled(s.length() == 4);
        	}
        	public void beforeTextChanged (CharSequence s, int start, int count, int after){		
			}
        	public void onTextChanged (CharSequence s, int start, int before, int count){		
			}
		});
		// Phone number formatting
        ctrlTextTelefono.addTextChangedListener(new TextWatcher(){
        	// Guards against re-entry, because the setText below fires onTextChanged again on this
        	// same watcher.
        	public Boolean isUpdating = false;
        	public void afterTextChanged (Editable s){		
        	}
        	public void beforeTextChanged (CharSequence s, int start, int count, int after){		
			}
        	public void onTextChanged (CharSequence s, int start, int before, int count){		
				if (isUpdating) return;
				isUpdating = true;
				String formatted = AppUtils.formatPhoneNumber(s.toString(), 9);
				ctrlTextTelefono.setText(formatted);
				// Puts the cursor after the reformatted text.
				ctrlTextTelefono.setSelection(formatted.length());
		        // The length is counted on the formatted text, separators included, while
		        // validation later works on the number with spaces removed.
		        ctrlButtonSend.setEnabled(formatted.length() >= 11);
				isUpdating = false;
			}
		});
        
	}

	@Override
	public void onTaskComplete(ReflectiveMethodTask data) {
		// null is the success case here; any other result string is shown as the error.
		if (resultService == null)
			AppUtils.showDialogOnUiThread(this, getResources().getString(R.string.title_thanks), getResources().getString(R.string.msg_sec_thanks), ButtonType.ACCEPT, finalizeActivityListener);
		else
			AppUtils.showSimpleDialog(this, "Error", resultService, ButtonType.ACCEPT);
	}	
}
