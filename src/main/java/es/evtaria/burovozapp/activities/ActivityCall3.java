/*
 * Shows a screen with a cancel button while polling CallScreenCheck.isCallActive every second,
 * starting one second after creation, and closes itself and the activities beneath it in the task
 * once that returns false. The static _instance lets finalizeWait end the current screen from the
 * timer thread, the back button or other code, and onDestroy clears it.
 */
package es.evtaria.burovozapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import java.util.Timer;
import java.util.TimerTask;

import es.evtaria.burovozapp.R;

import unnamed.CallFlow;
import unnamed.CallScreenCheck;

public class ActivityCall3 extends Activity {
    private static ActivityCall3 _instance = null;
    private Boolean clicked = false;
    private Timer timer = null;

    public static void finalizeWait() {
        if (_instance != null) {
            _instance.timer.cancel();
            // finishAffinity closes this activity and every activity below it in the same task,
            // not just this screen.
            _instance.finishAffinity();
        }
    }

    @Override
    public void onBackPressed() {
        finalizeWait();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        setContentView(R.layout.activity_call2);

        _instance = this;
        clicked = false;
        ImageButton btn = (ImageButton) findViewById(R.id.btnCancelCall);
        btn.setOnClickListener(buttonListener);

        if (timer == null) {
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (!CallScreenCheck.isCallActive())
                        finalizeWait();
                }
            };
            timer.schedule(timerTask, 1000, 1000);
        }
    }

    @Override
    public void onDestroy() {
        // A screen closed or made again by the system stops its checks and is no longer the
        // current one.
        timer.cancel();
        if (_instance == this)
            _instance = null;
        super.onDestroy();
    }

    public View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores repeat taps so only one call is started; polling is stopped first so a later
            // poll cannot finish the screen after the tap.
            if (clicked)
                return;

            timer.cancel();
            clicked = true;

            CallFlow.startActivityCall(ActivityCall3.this, "una prueba", "displayname");
        }
    };


}
