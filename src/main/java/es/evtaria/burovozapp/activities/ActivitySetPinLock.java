/*
 * Asks for a four-digit PIN twice through one hidden EditText, whose text is mirrored as dots in
 * four display boxes. When the entry reaches four characters, finalizeActivity is scheduled half a
 * second later on the UI thread. In the NEW state the entry becomes OriginalPinValue and the state
 * moves to REPEAT. In any other state the entry must equal OriginalPinValue to be saved through
 * EvtariaSettings and close the screen, and a mismatch returns to NEW.
 */
package es.evtaria.burovozapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.AppUtils.ButtonType;
import unnamed.BaseActivity;

public class ActivitySetPinLock extends BaseActivity {
    
	/**
	 * Read from the PinOperation extra; "NEW" asks for a first entry and any other value asks for
	 * confirmation.
	 */
	public String PinOperation;
	/**
	 * Starts as the PinValue extra and is replaced by the first entry in the NEW state.
	 */
	public String OriginalPinValue;

	public final int MAX_CONTROLS = 4;
	public TextView[] editControls = new TextView[MAX_CONTROLS];
	public TextView ctrlTextMessage;
	public EditText ctrlEditOculto;
	/**
	 * The previous hidden text, used by the watcher to tell whether a character was added or
	 * removed.
	 */
	public String currentValue = "";
	private static final String LOG_TAG = "ActivitySetPinLock";
	
	private void finalizeActivity(){
		String newValue = ctrlEditOculto.getText().toString();
		EvtariaSettings pref = EvtariaSettings.getInstance();
		// New pin lock
		if (PinOperation.equals("NEW")){
			OriginalPinValue = newValue;
			PinOperation = "REPEAT";
		}else{
			// If the activity starts in a non-NEW state, the very first entry is compared with the
			// PinValue extra.
			if (OriginalPinValue.equals(newValue)){
				pref.setPinLock(newValue);
				finish();
				return;
			}else{
				AppUtils.showSimpleDialog(this, "Error", getResources().getString(R.string.msg_password_notmatch), ButtonType.ACCEPT);
				PinOperation = "NEW";	
			}
		}
		// Both the move to REPEAT and a mismatch clear the boxes for the next entry.
		initializeFields();
	}
	
	public void finalizeWait(){
		// Process the entered pin after a short delay
		Timer timer = new Timer();
		timer.schedule(new TimerTask() { 
		  @Override 
		  public void run() {
			  // The timer runs this once, and its thread ends with it.
			  timer.cancel();
			  // TimerTask runs on the timer thread, and views may only be changed on the UI
			  // thread.
			  runOnUiThread(new Runnable(){			  
				@Override
				public void run() {
					finalizeActivity();
				}				  
		  	  });
		  } 		  
		}, 500);
	}

	
	/** Reset the message and the pin digit controls */
	public void initializeFields(){
		if (PinOperation.equals("NEW"))
	    	ctrlTextMessage.setText(getResources().getString(R.string.msg_password_define));
		else
	    	ctrlTextMessage.setText(getResources().getString(R.string.msg_password_confirm));
        // Clearing the hidden text also fires its watcher, which resets currentValue to empty.
        ctrlEditOculto.setText("");
		
		for(int i = 0; i < MAX_CONTROLS; i++)
			editControls[i].setText("");
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pin_lock);
        
        // Get form intent if exists
        Intent intentFromCaller = getIntent();
        Bundle extras = intentFromCaller.getExtras();
        PinOperation = extras.getString("PinOperation");
        
        OriginalPinValue = extras.getString("PinValue");
        
		// Get controls
        ctrlTextMessage = (TextView) findViewById(R.id.TextMessage);
        editControls[0] = (TextView) findViewById(R.id.EdtDigito1);
        editControls[1] = (TextView) findViewById(R.id.EdtDigito2);
        editControls[2] = (TextView) findViewById(R.id.EdtDigito3);
        editControls[3] = (TextView) findViewById(R.id.EdtDigito4);
        ctrlEditOculto = (EditText)findViewById(R.id.EdtOculto);    
        
		// Mirror the hidden input into the digit controls
        ctrlEditOculto.addTextChangedListener(new TextWatcher(){		
        	public void afterTextChanged (Editable s){
                String newValue =  s == null ? "" : s.toString();
                
                // Only one box changes per edit: going from 3 characters to 2 clears box index 2,
                // and going from 2 to 3 fills box index 2.
                int len = s.toString().length();
                if (len < currentValue.length())
                	editControls[currentValue.length()-1].setText("");
                else if (len > currentValue.length())
                	editControls[len-1].setText("●");
                currentValue = newValue;
                // The fourth character starts the delayed check.
                if (len == 4)
                	finalizeWait();
        	}
        	public void beforeTextChanged (CharSequence s, int start, int count, int after){		
			}
        	public void onTextChanged (CharSequence s, int start, int before, int count){		
			}
		});
        
        initializeFields();
        
        AppUtils.focusAndShowKeyboard(ctrlEditOculto);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }    
}
