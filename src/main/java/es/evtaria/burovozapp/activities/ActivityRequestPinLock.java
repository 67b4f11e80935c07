/*
 * Locks the app behind a four-digit PIN typed into a hidden field while four boxes show one bullet
 * per digit. At the fourth digit finalizeActivity checks the PIN through EvtariaSettings. A match
 * opens, after 500 ms, the activity named by the "parent" extra or else the tab screen. A mismatch
 * shows an error and clears the entry after 2 seconds. A static flag keeps a second copy of the
 * screen from opening until this one stops.
 */
package es.evtaria.burovozapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;

public class ActivityRequestPinLock extends Activity {

	/**
	 * Set in onCreate and cleared in onStop, so any instance created in between finishes at once.
	 */
	private static boolean isRunning = false;
	/**
	 * Static, so when the intent has no extras the value from an earlier instance is still used.
	 */
	private static String activitySource = null;

	public final int MAX_CONTROLS = 4;

	public TextView ctrlTextMessage;

	public Timer timer = null;
	public TextView[] editControls = new TextView[MAX_CONTROLS];
	public TextView descriptionText = null;
	public EditText ctrlEditOculto;

	public String currentValue = "";

	/**
	 * Both branches hand off to a Timer thread, which calls gotoMainTab or retry after the delay.
	 */
	private void finalizeActivity(String password) {
		
		if (EvtariaSettings.getInstance().isPinValid(password)) {
			
	
			this.timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					gotoMainTab();
				}
			};

			this.timer.schedule(task, 500);
			
		} else {
			descriptionText.setText(getResources().getString(R.string.wrongpin));

			this.timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					retry();
				}
			};

			this.timer.schedule(task, 2000);
		}

	}

	private void gotoMainTab() {
		try {
			// Cancelling from inside the running task lets the Timer's thread end after this task.
			if (this.timer!=null) this.timer.cancel();
			Class cls;

			final Bundle bundle = getIntent().getExtras();
			if (bundle != null) activitySource = bundle.getString("parent");

			if (activitySource!=null) {
				// Loaded by name so the caller can choose which screen to return to; if the class
				// is missing, the error is logged and the PIN screen stays open.
				cls = Class.forName(activitySource);
				// Removing the extra keeps a later pass over the same intent from reusing it.
				getIntent().removeExtra("parent");
			} else cls = FragmentActivityTabs.class;
			
			Intent intent = new Intent(this, cls);
			startActivity(intent);
			finish();
		} catch (java.lang.ClassNotFoundException e) {
			Log.w("Error getting activity", "Class '"+activitySource+"' does not exist");
		}
	}

	private void reset() {
		// Clearing the hidden field also fires the watcher, which blanks the last box, before the
		// loop blanks them all.
		ctrlEditOculto.setText("");
		descriptionText.setText("");
		for (int i=0; i<MAX_CONTROLS; i++)  {
			editControls[i].setText("");
		}
	}

	private void retry() {
		if (this.timer!=null) this.timer.cancel();
		// The Timer task runs off the UI thread, so the view changes are posted to it.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				reset();
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back only sends the task to the background, so the lock cannot be dismissed without the
		// PIN.
		this.moveTaskToBack(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, since Android rejects window features after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (isRunning) {
			finish();
			return;
		}

		isRunning = true;

		setContentView(R.layout.pin_request);

		ctrlTextMessage = (TextView) findViewById(R.id.txtPidAlgo);

		editControls[0] = (TextView) findViewById(R.id.edTxtControl0);
		editControls[1] = (TextView) findViewById(R.id.edTxtControl1);
		editControls[2] = (TextView) findViewById(R.id.edTxtControl2);
		editControls[3] = (TextView) findViewById(R.id.edTxtControl3);

		descriptionText = (TextView) findViewById(R.id.ctrlDescription);
		descriptionText.setText("");

		ctrlEditOculto = (EditText) findViewById(R.id.ctrlTextCodeReal);
		
		ctrlEditOculto.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable text) {

				String val = (text==null)?"":text.toString();
				
				int size = text.toString().length();
				
				// Compares with the previous value to find the changed box. Growing from "12" to
				// "123" fills box 2 with a bullet, and shrinking from "123" to "12" blanks box 2.
				if (size < currentValue.length()) editControls[currentValue.length()-1].setText("");
				else if (size > currentValue.length()) editControls[size-1].setText("\u25CF");
				
				currentValue = val;

				if (size == MAX_CONTROLS) finalizeActivity(val);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});

		AppUtils.focusAndShowKeyboard(ctrlEditOculto);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStop() {
		super.onStop();
		isRunning = false;
	}

}
