/*
 * Lets the user type a twelve-digit redemption code into a hidden field and submits it to
 * EvtariaService. A text watcher mirrors each change into a visible label grouped by dashes, and
 * enables the send button only at full length. asyncSend runs redeemCodeService in a
 * ReflectiveMethodTask. The outcome is left in resultService, where a null message means accepted,
 * and onTaskComplete shows a dialog and clears the input.
 */
package es.evtaria.burovozapp.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.services.EvtariaService;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.ProgressTaskHandler;
import unnamed.ReflectiveMethodTask;
import unnamed.OnTaskCompleteListener;

public class ActivityRedeemCode extends BaseActivity implements OnTaskCompleteListener {
	public final int CODE_LENGTH = 12;
	private TextView ctrlTextCode;
	private EditText ctrlHiddenCode;
	private ProgressTaskHandler mAsyncTaskManager;
	/**
	 * One-slot holder the service writes its error message into; null in slot 0 after the call
	 * means the code was accepted.
	 */
	private String[] resultService = null;
	/**
	 * Only assigned by the text watcher; asyncSend can rely on it because a full-length code must
	 * have been typed first.
	 */
	private Button btnSend = null;
	
	/**
	 * Inserts dashes after the fourth and eighth characters. Examples: "123456789012" becomes
	 * "1234-5678-9012", "123456" becomes "1234-56", and four or fewer characters are left as is.
	 */
	private void formatCode(String code) {

		if (code.length() > CODE_LENGTH - 4) {
			code = code.substring(0, 4) + "-" + code.substring(4, 8)
					+ "-" + code.substring(8);
		} else {
			if (code.length() > 4) {
				code = code.substring(0, 4) + "-" + code.substring(4);
			}
		}
		ctrlTextCode.setText(code);
	}

	private void redeemCodeService(String code) {
		String msgLog = "Redeeming the code: " + code;
		
		resultService = new String[1];
	
		// A failed call that left no message gets a generic "Error", so a null slot only ever
		// means success.
		if (!EvtariaService.getInstance().redeemCode(code, resultService) && resultService[0]==null) {
			resultService[0] = "Error";
		}
		
		
		
	}

	public void asyncSend(View view) {
		String code = ctrlHiddenCode.getText().toString();

		if (code.length()!=CODE_LENGTH) return;
		
		// Disabled until the input is cleared in onTaskComplete, which fires the watcher and
		// leaves it off until twelve digits are typed again.
		btnSend.setEnabled(false);
		
		mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "redeemCodeService", new Object[] { code }));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
  	setContentView(R.layout.settings_2redeemcode);
		
		ctrlTextCode = (TextView) findViewById(R.id.ctrlTextCode);
		ctrlHiddenCode = (EditText) findViewById(R.id.ctrlHiddenCode);
		
		
		mAsyncTaskManager = new ProgressTaskHandler(this,this);

		ctrlTextCode.setInputType(InputType.TYPE_CLASS_NUMBER);

		AppUtils.styleHint(ctrlTextCode,R.string.code);
		
		ctrlHiddenCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				btnSend = (Button) findViewById(R.id.btnSendRedeem);
				
				String code = (s == null)?"":s.toString();
				
				formatCode(code);

				btnSend.setEnabled(code.length()==CODE_LENGTH);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

		});

		AppUtils.focusAndShowKeyboard(ctrlHiddenCode);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A code still being redeemed before a configuration change reports to this screen.
		mAsyncTaskManager.attachTask(getLastCustomNonConfigurationInstance());
	}

	public Object onRetainCustomNonConfigurationInstance() {
		return mAsyncTaskManager.detachTask();
	}

	@Override
	public void onTaskComplete(ReflectiveMethodTask task) {
		// The task may have been started by the screen this one replaced, which holds its result.
		resultService = ((ActivityRedeemCode) task.target).resultService;
		if (resultService[0]==null) {
			AppUtils.showSimpleDialog(this, getResources().getString(R.string.codeaccepted), 
					getResources().getString(R.string.thiscodeallows,EvtariaSettings.getInstance().getCredit()) , AppUtils.ButtonType.ACCEPT);
		} else {
			AppUtils.showSimpleDialog(this,"Error", resultService[0], AppUtils.ButtonType.CLOSE);
		}
		// Clearing the hidden field fires the watcher, which formats an empty code and disables
		// the send button.
		ctrlHiddenCode.setText("");
		ctrlTextCode.setText("");
		resultService = null;
	}
}
