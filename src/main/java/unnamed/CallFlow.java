package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.activities.ActivityCall3;
import es.evtaria.burovozapp.services.EvtariaService;

import java.util.Locale;

/**
 This class handles the initialization of the flow of a call
 The class has stateful logic and static properties in order to share the state of the call process with the dialog callbacks

 After the initialization of the flow, the dialogs are shown/called asynchronically.
 The dialogs callback are managed again in the CallFlow class

 */

public class CallFlow {

    // Call flow state shared with the dialog callbacks

    public static String phoneNumber;                  // Phone number called (could contain or not the prefix)
    public static String origin;                       // Origin of the calling agent (for logging porpouses)
    public static String prefix;                       // Prefix dialed (it is needed in order to dial with the correct prefix from the secondary line)
    public static String pin;                          // Confirmation PIN
    public static Activity currentActivity;            // Current activity
    public static boolean prefixMismatch;              // True if there is prefix mismatch
    public static boolean directCall;                  // True if the number must be dialed directly
    public static boolean finishOnDone;                // Should the activity finish when done


    /**
     * Shows the prefix choice dialog if there is a prefix mismatch,
     * otherwise proceeds with the call
     */

    public static void showPrefixDialog() {

        // prefixMismatch is set in startCallFlow when a secondary line prefix exists but the
        // number does not start with it. In startActivityCall it is set whenever a secondary
        // prefix exists, so the user always picks the line there.
        if(prefixMismatch) {

            EvtariaSettings settings = EvtariaSettings.getInstance();

            AppUtils.showTwoLabelDialog(currentActivity, null, currentActivity.getResources().getString(R.string.prefixAlert), settings.getPhoneNumber(), settings.getSecondaryLineNumber(), (d, further) -> onPrefixChosen(d, further));

        }
        else proceedCall();
    }



    /**
     * Callback for the prefix dialog that allows the user to choose between the main number and the secondary one
     *
     * @param dialog Reference to the alerdialog
     * @param which Click identifier
     */

    public static void onPrefixChosen(DialogInterface dialog, int which) {

        // Only the negative button switches to the secondary line prefix. Any other button keeps
        // the prefix already set, which is empty after a mismatch.
        if(which == DialogInterface.BUTTON_NEGATIVE) prefix = "" + EvtariaSettings.getInstance().getSecondaryLinePrefix();
        dialog.cancel();
        // The dialog is closed before continuing, whatever the choice.
        proceedCall();

    }



    /**
     * Callback function for the PIN confirmation dialog
     *
     * @param dialog Reference to the alerdialog
     * @param which Click identifier
     */

    public static void onTokenDialogClick(DialogInterface dialog, int which) {

        // Positive means the user accepted calling without a confirmation code, so the flow
        // continues with no PIN. Any other button ends the flow here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            pin = null;
            showPrefixDialog();
        }
    }



    /**
     * Callback function for the call confirmation dialog
     *
     * @param signDel Number returned by the service that is dialed after the prefix
     * @param dialog Reference to the alerdialog
     * @param which Click identifier
     */

    public static void onConfirmDialogClick(String[] signDel, DialogInterface dialog, int which) {

        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Analytics records prefix plus the normalized number, but the dialed number is prefix
            // plus the one returned by the service in signDel[0].
            DialerFragment.callDoneOk(prefix + phoneNumber);
            AppUtils.dialPhone(currentActivity, prefix + signDel[0]);
        }
        // Cancelled for both answers, so "no" simply ends the flow.
        dialog.cancel();

    }


    // Flow functions


    /**
     * Start the call flow process. Called from any loation in the app in order to start a standard call flow
     *
     * @param activity The currently active activity where the call was originated
     * @param phoneNumber The phone number (it could have the prefix or not depending on the origin of the number and on the methods that call this function
     * @param origin The origin of the calling agent (for logging porpouses)
     */

    public static void startCallFlow(Activity activity, String phoneNumber, String origin) {

        // Initialization
        CallFlow.currentActivity = activity;
        // Every static field is reset because the state outlives a flow. Without this, a
        // finishOnDone left by startActivityCall would make a standard call dial directly and
        // finish the activity.
        CallFlow.phoneNumber = phoneNumber;
        CallFlow.origin = origin;
        prefix = "";
        pin = null;
        prefixMismatch = false;
        directCall = false;
        finishOnDone = false;

        // Check the prefix of the number to call and the number of the secondary line
        EvtariaSettings settings = EvtariaSettings.getInstance();
        String sLPrefix = settings.getSecondaryLinePrefix();

        // It the calling number has a prefix from a line, check that it is the same as the secondary line
        if(sLPrefix != null) {

            if(phoneNumber.startsWith(sLPrefix)) {
                CallFlow.prefix = sLPrefix;
                // For example, prefix "1234" and number "1234600111222" leave prefix "1234" and
                // number "600111222". The check runs before normalization, so a prefix written
                // with "+" or separators does not match.
                CallFlow.phoneNumber = phoneNumber.substring(sLPrefix.length());
            }
            else prefixMismatch = true;

        }

        // "+" becomes the international "00" before all non-digits are dropped. For example, "+34
        // 600-111-222" becomes "0034600111222".
        CallFlow.phoneNumber = CallFlow.phoneNumber.replace("+", "00");
        CallFlow.phoneNumber = CallFlow.phoneNumber.replaceAll("[^0-9]", "");

        // Check if the call can be actually done
        String error = EvtariaService.getInstance().validateDestination(CallFlow.phoneNumber);

        if(error != null) {

            // This exact text from checkNumber means "dial without the service". The token step is
            // skipped and only the line choice remains.
            if(error.equals("#DirectCall#")) {
                directCall = true;
                showPrefixDialog();
            }
            else AppUtils.showSimpleDialog(activity, "ERROR", error, AppUtils.ButtonType.ACCEPT);

            // Any error from checkNumber ends the flow here.
            return;
        }

        // Get the confirmation token when location is enabled
        if(settings.isGpsLocation() && PermissionUtils.hasLocationPermission(activity.getApplicationContext())){

            if(!TokenManager.getInstance().getSession().hasToken()) {
                pin = null;
                // Without a stored token, the user is asked whether to go on without a
                // confirmation code. The flow resumes in onTokenDialogClick.
                AppUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.confirmation_code), activity.getResources().getString(R.string.confirmation_without_token),  AppUtils.ButtonType.YES, AppUtils.ButtonType.NO, (d, i) -> onTokenDialogClick(d, i));

                return;
            }
            else pin = TokenManager.getInstance().getSession().getToken();
        }

        // Prefix dialog handling
        showPrefixDialog();

    }

    /**
     * Sets up a flow that dials the configured number and finishes the activity afterwards,
     * without calling the service. It always returns true.
     */
    public static boolean startActivityCall(Activity activity, String calledNumber, String origin) {

        String eTestigoNumber, sLPrefix;
        EvtariaSettings settings = EvtariaSettings.getInstance();

        eTestigoNumber = settings.getETestigoA3();

        sLPrefix = settings.getSecondaryLinePrefix();
        currentActivity = activity;
        prefixMismatch = null != sLPrefix;
        finishOnDone = true;
        phoneNumber = eTestigoNumber;
        CallFlow.prefix = "";
        showPrefixDialog();
        return true;

    }



    /**
     * Shows the call confirmation dialog, normally after dialing an actual number
     *
     * @param signDel Number returned by the service that is dialed after the prefix
     */

    public static void showConfirmDialog(String[] signDel) {

        EvtariaSettings settings = EvtariaSettings.getInstance();
        // Locale.ROOT keeps the upper-casing independent of the device language.
        String monitor = EvtariaSettings.localize(EvtariaSettings.SettingKey.monitor, settings.getMonitor()).toUpperCase(Locale.ROOT);
        String agent = settings.getOptionalVersion();

        AppUtils.showTwoLabelDialog(currentActivity, currentActivity.getResources().getString(R.string.confirmation), String.format(currentActivity.getResources().getString(R.string.confirmation_smartcall), monitor, agent), currentActivity.getResources().getString(R.string.yes), currentActivity.getResources().getString(R.string.no), (d, which) -> onConfirmDialogClick(signDel, d, which));

    }



    /**
     * Once the call can be done as it is with the prefix (if any) this method starts the call
     * It can have very different behaviours depending its execution on the asynchronic callback of one o another dialog
     * It should be run always as the last method of the call flow
     *
     */

    public static void proceedCall(){

        // The branches are checked in priority order: finishOnDone, then directCall, then the
        // service. Only the service path shows the confirmation dialog, and only directCall and a
        // confirmed service call record analytics.
        if(finishOnDone) {
            AppUtils.dialPhone(currentActivity, prefix + phoneNumber);
            currentActivity.finish();
        }
        else if(directCall) {
            DialerFragment.callDoneOk(prefix + phoneNumber);
            AppUtils.dialPhone(currentActivity, prefix + phoneNumber);
        }
        else {
            // A one-element array works as an out parameter. startCall writes the number to dial
            // into signDel[0].
            String [] signDel = new String[] {""};
            String error = EvtariaService.getInstance().startCall(phoneNumber, origin, signDel, pin);

            if(error != null) {
                AppUtils.showSimpleDialog(currentActivity,"ERROR", error, AppUtils.ButtonType.ACCEPT);
                return;
            }


            // Dialing waits for the user's answer in onConfirmDialogClick.
            showConfirmDialog(signDel);

        }
    }

    // Shared functions

    /**
     * Builds the android call intent with the indicated phone number
     *
     * @param phoneNUmber Phone number to be called
     * @return the call intent
     */
    public static Intent buildDialIntent(final String phoneNUmber) {

        final Intent intent = new Intent(Intent.ACTION_CALL);
        // Uri.encode keeps '#' and '*' as part of the number instead of letting '#' start a URI
        // fragment. For example, "##67#" becomes "tel:%23%2367%23".
        intent.setData(Uri.parse("tel:" + Uri.encode(phoneNUmber)));
        return intent;

    }



    /**
     * Activate or deactivate (depending on the function parameter) call forwarding on the phone
     *
     * @param activity Activity currently in use by the app
     * @param enable A boolean indicating if call forwarding must be enabled or not
     */

    public static void toggleCallForwarding(final Activity activity, final boolean enable){

        EvtariaSettings settings = EvtariaSettings.getInstance();
        // The setting is stored before the code is dialed, so it records the request, not whether
        // the network accepted it.
        settings.setCallForwarding(enable);

        final String phoneNumber =  enable ? ("**67*" + settings.getVersionName() + "#") : "##67#";
        activity.startActivity(buildDialIntent(phoneNumber));
    }

    public static boolean openCallActivityIfEnabled(Context context) {
        Boolean bCallBy = CallScreenCheck.isEnabled();
        // The activity is opened only when enabled, and the returned value tells the caller
        // whether it was opened.
        if (bCallBy) {
            context.startActivity(new Intent(context, ActivityCall3.class));
        }
        return bCallBy;
    }
}
