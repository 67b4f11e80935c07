/*
 * Starts the app: onCreate either hands off to a call screen or checks the data connection, then
 * schedules doBegin 500 ms later. doPause uses a java.util.Timer and reads the nextAction string
 * when it fires to run doBegin or doRegister on the UI thread. doBegin asks SessionManager for a
 * token status. When configuration is needed it routes to the PIN lock or the tabs; otherwise it
 * sets nextAction to REGISTER, then either goes to ActivityWizard1 after a pause or dialog, or
 * shows an error and finishes.
 */
package es.evtaria.burovozapp.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.fragmentTabs.FragmentActivityTabs;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.CallFlow;
import unnamed.FileUtils;
import unnamed.SessionManager;

public class MainActivity extends Activity
{
    public String nextAction = null;
    public Timer timer = null;

    private void verifyDataConnection()
    {
        // Without a connection the check repeats each time the user accepts, and cancel closes
        // this screen; the return keeps the start from being scheduled meanwhile.
        if (!FileUtils.isConnected())
        {
            AppUtils.showConfirmDialog(this, null, getResources().getString (R.string.msg_errorDataConnection), AppUtils.ButtonType.ACCEPT, AppUtils.ButtonType.CANCEL,(DialogInterface dialog, int id) ->
                   {
                       if (id==Dialog.BUTTON_POSITIVE)
                            verifyDataConnection();
                       else
                            finish();
                   });
            return;
        }
        nextAction = "BEGIN";
        doPause(500);
    }


    public void doBegin()
    {
        // The returned status string decides the route; null is treated as a logical connection
        // error.
        String vT = SessionManager.getInstance().ensureToken();
        if (SessionManager.getInstance().isConfigurationNeeded())
            getPinLock();
        else
        {
            // Set before any doPause below so that the timer goes to registration.
            nextAction = "REGISTER";
            if (vT == null)
                vT = getString(R.string.msg_logical_connection_error);
            // Empty configuration: registration follows after one second, with no dialog.
            if (vT.equals("EMPTY_CONFIGURATION"))
                doPause(1000);
            else
            {
                DialogInterface.OnClickListener listener;
                if (vT.equals(getString(R.string.block_evtaria_not_certified)))
                {
                    // Not certified: after the dialog, registration follows 100 ms later.
                    listener = (dialog,id) -> { dialog.dismiss(); doPause(100);};
                }
                else
                if (vT.equals(getString(R.string.msg_error_update_application)))
                {
                    listener = (dialog, id) ->
                    {
                        String url = "market://details?id=es.evtaria.burovozapp";
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        finish();
                    };
                    AppUtils.showDialogOnUiThread(this, getString(R.string.msg_error_update_application), getString(R.string.msg_new_version_available), AppUtils.ButtonType.ACCEPT, listener);
                    // Returns so the generic error dialog below is not shown as well.
                    return;
                }
                else
                {
                    // Any other status is shown as an error and this screen closes.
                    listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                        }
                    };
                }
                AppUtils.showDialogOnUiThread(this, "Error", vT, AppUtils.ButtonType.ACCEPT, listener);
            }
        }
    }

    public void doPause(int milis)
    {
        // A new Timer for each call; run() cancels it, so its thread ends after the single task.
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run()
            {
                 timer.cancel();
                 // nextAction is read when the timer fires, so the latest value counts; any value
                 // other than BEGIN or REGISTER does nothing. Timer tasks run off the UI thread,
                 // so the work is posted with runOnUiThread.
                 if (nextAction.equals("BEGIN"))
                     MainActivity.this.runOnUiThread(this::runBegin);
                 else
                 if (nextAction.equals("REGISTER"))
                     MainActivity.this.runOnUiThread(this::runRegister);
            }
            private void runBegin()
            {
                doBegin();
            }
            private void runRegister()
            {
                doRegister();
            }
        };
        timer.schedule(task, milis);
    }

    public void doRegister()
    {
        Intent intent = new Intent(this, ActivityWizard1.class);
        // With NEW_TASK and CLEAR_TOP, an existing ActivityWizard1 in the task has the activities
        // above it cleared instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    public void getPinLock()
    {
        Intent intent;
        // A logged-in user must pass the PIN lock first; otherwise the tabs open directly.
        if (EvtariaSettings.getInstance().isLoggedIn())
            intent =  new Intent(this, ActivityRequestPinLock.class);
        else
            intent =  new Intent(this, FragmentActivityTabs.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // When a call screen is opened, this screen closes without any connection check.
        if (CallFlow.openCallActivityIfEnabled(this))
            finish();
        else
            verifyDataConnection();
    }
}
