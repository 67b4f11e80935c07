/*
 * Collects the user's phone number and acceptance of the terms; only both together enable the send
 * button. A watcher reformats the number as it is typed and rechecks the button, and the checkbox
 * rechecks it too. Sending validates the number, starts ActivityWizard2 with it in the Telephone
 * extra and closes this screen. A second action opens the terms page packaged in the app's assets
 * in ActivityWebView.
 */
package es.evtaria.burovozapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import es.evtaria.burovozapp.R;

import unnamed.AppUtils;
import unnamed.AppUtils.ButtonType;

/** Android screen to get the user phoneNumber */
public class ActivityWizard1 extends Activity {   
	// Fields
	private EditText ctrlTextTelephone;
	private Button btnSend = null;
	private CheckBox ctrlCheckBoxAcepto;
	
	public void cmdSendPhonenumber(View view){
		// Spaces added by the formatter are removed before validation.
		String phoneNumber = ctrlTextTelephone.getText().toString().replace(" ", "");
		String errorMsg = AppUtils.getPhoneValidationError(phoneNumber);
		if (errorMsg != null){
			AppUtils.showSimpleDialog(this, "Error", errorMsg, ButtonType.ACCEPT);
			return;
		}
		// Disabled so that a second tap cannot start the next screen again before this one
		// finishes.
		btnSend.setEnabled(false);
		// Launch activity waiting for the activation code
		Intent intent = new Intent(this, ActivityWizard2.class);
		// CLEAR_TOP removes any activities above an existing ActivityWizard2 in the stack, and
		// NEW_TASK lets it start as a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		Bundle b = new Bundle();
		// Telephone is the key under which the next screen receives the number.
		b.putString("Telephone", phoneNumber.replace(" ", ""));
		intent.putExtras(b);
		startActivity(intent);
		finish();
	}
	
	/** Show the terms and conditions */
	public void cmdShowTerms(View view){
		Intent intent = new Intent(view.getContext(), ActivityWebView.class);
		
        Bundle b = new Bundle();
        b.putString("Title", getResources().getString(R.string.reg_conditions_title)); 
        // ActivityWebView reads the Title and URL extras; this URL points to an HTML file packaged
        // in the app's assets.
        b.putString("URL", "file:///android_asset/cgc_android.html");
        intent.putExtras(b);
        startActivity(intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_wizard1);        
        btnSend = (Button)findViewById(R.id.Wizard1Send);
        
        ctrlTextTelephone = (EditText) findViewById(R.id.phone);
        ctrlCheckBoxAcepto = (CheckBox) findViewById(R.id.wizard1Acepto);
       
        ctrlTextTelephone.setInputType(InputType.TYPE_CLASS_NUMBER);
        
        AppUtils.styleHtmlHint(ctrlTextTelephone, getResources().getString(R.string.hint_phone), Typeface.BOLD);
        AppUtils.focusAndShowKeyboard(ctrlTextTelephone);
		// Phone number formatting
        ctrlTextTelephone.addTextChangedListener(new TextWatcher(){
        	// Stops the nested onTextChanged call, triggered by setText, from reformatting the
        	// text again.
        	public Boolean isUpdating = false;
        	public void afterTextChanged (Editable s){
            	// Runs after every change, including the one made by the reformatting setText.
            	validateData();
        	}
        	public void beforeTextChanged (CharSequence s, int start, int count, int after){		
			}
        	public void onTextChanged (CharSequence s, int start, int before, int count){		
				if (isUpdating) return;
				isUpdating = true;
				String formatted = AppUtils.formatPhoneNumber(s.toString(), 9);
				ctrlTextTelephone.setText(formatted);
				ctrlTextTelephone.setSelection(formatted.length());
				isUpdating = false;
			}
		});
        
        ctrlCheckBoxAcepto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				validateData();
			}
		});
    }
    
    public void validateData(){
    	// Requires at least nine characters once spaces are removed, so formatted text with
    	// separators still counts only its digits, and also requires the checkbox to be ticked.
    	boolean isEnabled = (ctrlTextTelephone.getText().toString().replace(" ", "").length() >= 9) && ctrlCheckBoxAcepto.isChecked();  
    	btnSend.setEnabled(isEnabled);
    }    
}
