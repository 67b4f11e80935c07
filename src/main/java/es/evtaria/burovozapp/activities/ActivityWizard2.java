/*
 * Verifies the phone number passed in the "Telephone" extra with a four-digit code. onCreate
 * starts generateCode through a ProgressTaskHandler and, at the same time, a countdown. When the
 * countdown runs out it shows 00:00 and fires a CallRequestTask with the phone, the code and the
 * API key. The validate button is enabled only at exactly four characters, and validateCode
 * compares the typed text with the static activationCode. A match opens ActivityWizard3 with the
 * phone, and five misses send the user back to ActivityWizard1, both through endActivity, which
 * stops the countdown first.
 */
package es.evtaria.burovozapp.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.services.EvtariaService;

import java.util.Locale;

import unnamed.AppUtils;
import unnamed.CallRequestTask;
import unnamed.ProgressTaskHandler;
import unnamed.ReflectiveMethodTask;
import unnamed.StringUtils;
import unnamed.OnTaskCompleteListener;

public class ActivityWizard2 extends Activity implements OnTaskCompleteListener
{
    private static final String TAG = "ActivityWizard2";
    /**
     * Number of wrong entries allowed; the fifth miss ends the screen.
     */
    private static final int maxSmsRetries = 5;
    /**
     * Static, so the code outlives a recreated instance; in debug mode it is the locally drawn
     * number, otherwise the value returned by the SMS request.
     */
    private static String activationCode = "";
    /**
     * Wrong entries since the last code was generated; static like the code and reset by
     * generateCode.
     */
    private static int smsRetries ;
    private CountDownTimer counterDownTimer ;
    private EditText ctrlTextCode ;
    private TextView textViewCallYou ;
    private String telephone ;

    /**
     * Runs generateCode by name under a ProgressTaskHandler with this activity as both context and
     * listener; onTaskComplete does nothing, so every effect comes from generateCode itself.
     */
    private void asyncGenerateCode()
    {
        ProgressTaskHandler mAsyncTaskManager = new ProgressTaskHandler(this, this);
        ReflectiveMethodTask methodManager = new ReflectiveMethodTask(getResources(), this, "generateCode", null);
        mAsyncTaskManager.executeTask(methodManager, false);
    }

    @Override public void onTaskComplete(ReflectiveMethodTask methodManager) { }

    // Invoked by name through ReflectiveMethodTask
    private void generateCode()
    {
        // Draws 0..9999 and zero-pads it to four digits, e.g. Math.random() 0.0427 gives 427 and
        // then "0427", which fits the four-character limit on the input.
        activationCode = String.format (Locale.getDefault(), "%04d", (int)(Math.random()*10000));
        // Resetting the count here gives each new code a fresh five attempts. In debug mode the
        // local code is typed into the field for testing, posted to the UI thread because views
        // must be changed there; otherwise the code is replaced by whatever the SMS service
        // returns.
        smsRetries = 0;
        if (EvtariaSettings.getInstance().isDebugMode())
            runOnUiThread(() -> ctrlTextCode.setText(activationCode));
        else
            activationCode = EvtariaService.getInstance().verifyPhoneNumberBySms(telephone);
        // A null or empty code from the service is only reported as a connection error; the
        // countdown keeps running.
        if (StringUtils.isNullOrEmpty(activationCode))
            AppUtils.showDialogOnUiThread(this, "Error", getResources().getString(R.string.msg_errorConnection), AppUtils.ButtonType.ACCEPT, null);
    }

    public void cmdValidateCode(View boton)
    {
        // Reads the field by its id again, which is the same view held in ctrlTextCode.
        String codigo = ((TextView)findViewById(R.id.ctrlTextCode)).getText().toString();
        validateCode(codigo);
    }

    public void endActivity(boolean returnWizard3Page)
    {
        // Cancelling before leaving stops onFinish from sending a call request for a screen that
        // is gone.
        if (counterDownTimer != null)
        {
            counterDownTimer.cancel();
            counterDownTimer = null;
        }
        Intent intent;
        if (returnWizard3Page)
        {
            intent = new Intent(this, ActivityWizard3.class);
            Bundle bundle = new Bundle();
            // Same key that ActivityWizard3.onCreate reads the phone from.
            bundle.putString("Telephone", telephone);
            intent.putExtras(bundle);
        }
        else
            intent = new Intent(this, ActivityWizard1.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    public void generateCountDownTimer()
    {
        // 20 s in debug mode, otherwise 2 minutes, with one tick per second.
        int timerMillis = EvtariaSettings.getInstance().isDebugMode()? 20000 : 120000;
        counterDownTimer = new CountDownTimer(timerMillis, 1000) {
            @Override
            public void onFinish() {
                counterDownTimer.cancel();
                // The label is set to 00:00 here because the ticks stop before the count reaches
                // zero.
                textViewCallYou.setText(String.format("%s 00:00", getResources().getString(R.string.msg_IWillCallYouIn)));
                // The request carries the current activationCode, which is either the service
                // value or, in debug mode, the local one.
                new CallRequestTask().execute(telephone, activationCode, getResources().getString(R.string.val_apikey));
            }
            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 95000 ms left gives 95 s, then 1 minute and 35 seconds, shown as "
                // 01:35"; Locale.ROOT keeps ASCII digits.
                long segundos = millisUntilFinished/1000;
                long minutos = segundos/60;
                segundos = segundos%60;
                String res;
                res = String.format(Locale.ROOT, " %02d:%02d", minutos, segundos);
                textViewCallYou.setText(String.format("%s %s", getResources().getString(R.string.msg_IWillCallYouIn), res));
            }
        };
        counterDownTimer.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfiguration)
    {
        super.onConfigurationChanged(newConfiguration);
        // Puts the debug code back into the field after a configuration change.
        if (EvtariaSettings.getInstance().isDebugMode())
            ctrlTextCode.setText(activationCode);
    }

    @Override
    public void onCreate(Bundle instanceState)
    {
        super.onCreate(instanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wizard2);
        // The phone must arrive as the "Telephone" extra from the previous step.
        telephone = getIntent().getExtras().getString("Telephone");
        ctrlTextCode = findViewById(R.id.ctrlTextCode);
        textViewCallYou = findViewById(R.id.textViewCallYou);
        AppUtils.styleHint(ctrlTextCode, R.string.msg_hint_CodeSMS);
        AppUtils.focusAndShowKeyboard(ctrlTextCode);
        ctrlTextCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence pSec, int st, int bef, int cou) {  }
            @Override
            public void beforeTextChanged(CharSequence pSec, int st, int bef, int at) { }
            @Override
            public void afterTextChanged(Editable pSec) {
                ((Button)findViewById(R.id.btnValidateCode)).setEnabled (pSec.length()==4);
            }
        });
        ((TextView)findViewById(R.id.labelNumberToVerify)).setText(String.format("%s: %s", getResources().getString(R.string.msg_NumberToVerify), telephone));
        // Views are looked up first because generateCode may write into ctrlTextCode; the
        // countdown starts right after, without waiting for the code.
        asyncGenerateCode();
        generateCountDownTimer();
    }

    @Override
    public void onDestroy()
    {
        // A screen left before the countdown ends requests no call.
        if (counterDownTimer != null)
            counterDownTimer.cancel();
        super.onDestroy();
    }

    public void validateCode(String codigo)
    {
        // An exact string match, so leading zeros count: "0427" matches but "427" does not.
        if (codigo.equals(activationCode))
            endActivity(true);
        else
        {
            smsRetries++;
            // Example: the first miss makes smsRetries 1 and the dialog reports 4 tries left; the
            // fifth makes it 5, which is not below 5, so the final dialog appears and its button
            // returns to ActivityWizard1.
            if (smsRetries<maxSmsRetries)
                AppUtils.showSimpleDialog(this, "Error", getResources().getString(R.string.errorInvalidCodeSMS, "" + (maxSmsRetries-smsRetries)), AppUtils.ButtonType.ACCEPT);
            else
                AppUtils.showDialogOnUiThread(this, "Error", getResources().getString(R.string.errorInvalidCodeSMS2), AppUtils.ButtonType.ACCEPT, (DialogInterface dialog, int which) ->
                {
                    dialog.cancel();
                    endActivity(false);
                });
        }

    }

}
