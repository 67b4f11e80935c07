/*
 * Static helpers for an Android app: phone-number checks and formatting, date and duration text,
 * dp conversion, JSON lookup, device checks, cleanup of downloaded media, hint styling and modal
 * alert dialogs. Every dialog builder creates an AlertDialog that back presses and outside touches
 * cannot dismiss. Its button text comes from getButtonLabel or is passed in. The one-button and
 * two-button builders add a default listener that closes the dialog when none is given;
 * showTwoLabelDialog does not. showDialogOnUiThread moves the work to the main looper first; the
 * other dialog methods build the dialog on the calling thread. Error and label strings come from
 * app resources, some through the application-wide context rather than a passed one.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONObject;

public class AppUtils {

    public static void focusAndShowKeyboard(final View view) {
        view.requestFocus();

        // Delaying the keyboard request by 200 ms lets requestFocus take effect before
        // showSoftInput is asked to open the keyboard for this view.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(view, 0);
            }
        }, 200);
    }

    public static String takeLastChars(String text, int maxCount) {
        // Keeps only the last maxCount characters: takeLastChars("abcdef", 3) returns "def". Null,
        // or text no longer than maxCount, comes back unchanged.
        if (text != null && text.length() > maxCount) {
            return text.substring(text.length() - maxCount);
        }
        return text;
    }

    public static void vibrate(Context context, int millisecs){
        // Get instance of Vibrator from current Context
        Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        if (v != null) {
            // VibrationEffect exists from API 26 (O); older devices use the duration-only vibrate
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                v.vibrate(VibrationEffect.createOneShot(millisecs, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                v.vibrate(millisecs);
            }
        }
    }

    /**
     * Checks run in order and only the first failure is reported: the leading digit must be 6 or
     * 7, then the length must be at least 9, then every character must be a digit. "612345678"
     * returns null, "61234" the too-short message and "512345678" the bad-digits message. No upper
     * length limit is checked.
     */
    public static String getPhoneValidationError(String vcp) {

        String error = null;
        Resources res = EvtariaApp.getAppContext().getResources();
        boolean validPrefix = vcp.startsWith("6") || vcp.startsWith("7");

        if (!validPrefix) {
            error = res.getString(R.string.errAccount_phoneBadDigits);
        } else {
            // Độ dài tối thiểu 9 chữ số
            if (vcp.length() < 9) {
                error = res.getString(R.string.errAccount_phoneShort);
            } else {
                // Chỉ nhập chữ số
                boolean allDigits = AppUtils.isAllDigits(vcp);
                if (!allDigits) {
                    error = res.getString(R.string.errAccount_phoneNoDigits);
                }
            }
        }

        return error;
    }

    /**
     * Each of the five ButtonType values maps to its own string resource; the "??" default is
     * returned only if no case matches.
     */
    public static String getButtonLabel(Context context, ButtonType btnType) {
        String label = "??";
        switch (btnType) {
            case CLOSE:
                label = context.getResources().getString(R.string.closeButton);
                break;

            case ACCEPT:
                label = context.getResources().getString(R.string.acceptButton);
                break;

            case CANCEL:
                label = context.getResources().getString(R.string.cancelButton);
                break;

            case NO:
                label = context.getResources().getString(R.string.noButton);
                break;

            case YES:
                label = context.getResources().getString(R.string.yesButton);
                break;
        }

        return label;
    }

    /**
     * ACTION_CALL places the call at once instead of opening the dialer, which needs the call
     * permission that this annotation keeps lint from flagging.
     */
    @SuppressLint("MissingPermission")
    public static void dialPhone(Activity activity, final String vcp){
        // Hiện màn hình gọi điện
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+vcp));
        // Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
        // because that context is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplicationContext().startActivity(intent);
    }

    /**
     * Yes finishes the activity. The No listener is null, so it falls back to showCustomDialog's
     * default, which only cancels the dialog.
     */
    public static void confirmExit(final Activity activity) {
        showCustomDialog(
                activity,
                null,
                activity.getResources().getString(R.string.dlgConfirmAligEnd),
                ButtonType.YES, ButtonType.NO, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int buttonId) {
                        activity.finish();
                    }
                },
                null);
    }

    // Convert Dp to Pixel
    public static int dpToPx(Context context, int dp) {
        Resources r = context.getResources();
        // Multiplies by the screen density and rounds: 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * r.getDisplayMetrics().density);
    }

    /**
     * Returns the named property as a string, or "" when the JSON fails to parse or the property
     * is absent. getString throws in that case, and the error is only logged under TAG.
     */
    public static String extractJsonValue(String vcJson, String vcPropertyName){
        String vcResult = "";
        try {
            JSONObject jObj = new JSONObject(vcJson);
            vcResult = jObj.getString(vcPropertyName);

        } catch (Exception e) {
            Log.e(TAG, "extractValuesFromSingleJsonString error: " + e.getMessage());
        }

        return vcResult;
    }

    /**
     * Strips every non-digit, truncates to maxDigits, then groups the digits as 3, 3 and the rest.
     * With maxDigits 9, "+34 612-345-678" gives the digits "34612345678", which are cut to
     * "346123456" and returned as "346 123 456". Four to six digits get one space ("12345" becomes
     * "123 45"), and three or fewer are returned ungrouped.
     */
    public static String formatPhoneNumber(String vcStr, int maxDigits) {

        if (vcStr == null || vcStr.length() == 0) return "";

        String vcPhoneNumber = vcStr.replaceAll("[^\\d]", "");

        // Chỉ lấy tối đa [maxDigits] chữ số
        if (vcPhoneNumber.length() > maxDigits) {
            vcPhoneNumber = vcPhoneNumber.substring(0, maxDigits);
        }

        // Ngăn cách từng nhóm 3 chữ số
        if (vcPhoneNumber.length() > 6) {
            vcPhoneNumber = vcPhoneNumber.substring(0, 3) + " " + vcPhoneNumber.substring(3, 6) + " " + vcPhoneNumber.substring(6);
        } else if (vcPhoneNumber.length() > 3) {
            vcPhoneNumber = vcPhoneNumber.substring(0, 3) + " " + vcPhoneNumber.substring(3);
        }

        return vcPhoneNumber;
    }

    /**
     * Splits seconds into hours, minutes and seconds, each zero-padded to two places: 3725 gives
     * "01h:02m:05s". Hours do not wrap at 24, so 90000 gives "25h:00m:00s".
     */
    public static String formatDuration(int secondsLen) {
        int hours = secondsLen / 3600;
        int minutes = (secondsLen / 60) % 60;
        int secs = secondsLen % 60;

        return String.format("%02d", hours) + "h:" + String.format("%02d", minutes) + "m:" + String.format("%02d", secs) + "s";
    }

    /**
     * Expects text that starts with a dd/MM/yyyy date, optionally followed by HH:mm at positions
     * 11 to 15. A value starting with today's date becomes the localized today label, any other
     * value longer than nine characters is cut to its first ten, and shorter ones pass through.
     * With showTime and at least 16 characters, a space and the HH:mm part are appended, so a
     * timestamp from today becomes the today label plus its time.
     */
    public static String formatDate(String vcDate, boolean showTime) {

        if (vcDate == null || vcDate.isEmpty()) return "-";

        String vcDateTo = vcDate;

        // Nếu là hôm nay => hiển thị là "Hôm nay"
        String currDate = (String) DateFormat.format("dd/MM/yyyy", Calendar.getInstance().getTime());
        if (vcDate.startsWith(currDate)) {
            Resources res = EvtariaApp.getAppContext().getResources();
            vcDateTo = res.getString(R.string.today);
        } else if (vcDate.length() > 9) {
            vcDateTo = vcDate.substring(0, 10);
        }

        if (showTime && vcDate.length() >= 16) {
            vcDateTo += " " + vcDate.substring(11, 16);
        }

        return vcDateTo;
    }

    // Chỉ nhập chữ số, không bao gồm ký tự ,.-+ ...
    public static boolean isAllDigits(String str) {
        // Character.isDigit also accepts non-ASCII Unicode digits; an empty string returns true
        // because the loop never runs.
        for (char c : str.toCharArray()) {
            if (!Character.isDigit(c)) return false;
        }
        return true;
    }

    // Thông tin hiển thị màn hình
    public static DisplayMetrics getScreenMetrics(Activity activity) {

        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object with the default display's size and density.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        return metrics;
    }

    /**
     * Uses the public Downloads folder when external storage is mounted, otherwise the cache
     * directory from the settings singleton. Concatenating with "" turns the File into its path
     * string.
     */
    public static String getDownloadsDirectory() {
        String vcPath = "";
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dirDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            vcPath = "" + dirDownloads;
        } else {
            vcPath = "" + EvtariaSettings.getInstance().getCacheDirectory();
        }

        return vcPath;
    }

    // Kiểm tra thiết bị đã root hay chưa
    public static boolean isDeviceRooted() {
        // Two checks are made: build tags containing "test-keys", which mark a build signed with
        // test keys, or a Superuser.apk in /system/app. Any error while probing the file counts as
        // not rooted.
        String buildTags = Build.TAGS;
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        try {
            if (new File("/system/app/Superuser.apk").exists()) {
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    // Xóa các file audio/pdf đã tải về
    public static void deleteDownloadedFiles() {

        // When AppFlags.skipReloadConnect is set, this call deletes nothing. The flag is reset to
        // false afterwards in both cases, so the next call does delete.
        Boolean bSkipReloadPage = AppFlags.skipReloadConnect;
        if (!bSkipReloadPage) {

            File dirDownloads = new File(AppUtils.getDownloadsDirectory());
            if (dirDownloads.isDirectory()) {
                // Lấy toàn bộ file trong thư mục
                String[] aFiles = dirDownloads.list();
                if (aFiles != null) {
                    for (int i = 0; i < aFiles.length; i++) {
                        // Xóa các file evtaria_ có đuôi .mp3/.pdf
                        if ((aFiles[i].toLowerCase().contains("evtaria_")) &&
                                (aFiles[i].endsWith(".mp3") || aFiles[i].endsWith(".pdf"))) {
                            // Only the prefix test is lowercased; the .mp3/.pdf test is
                            // case-sensitive. The result of delete is not checked, so a failed
                            // delete is passed over silently.
                            new File(dirDownloads, aFiles[i]).delete();
                        }
                    }
                }
            }

        }

        // Đặt lại cờ
        AppFlags.skipReloadConnect = Boolean.FALSE;
    }

    /**
     * Sets the hint from a string resource, centres it both ways, ellipsizes it at the start and
     * draws it in light grey.
     */
    public static void styleHint(TextView edtControl, int resId) {
        edtControl.setHint(resId);
        edtControl.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        edtControl.setEllipsize(TextUtils.TruncateAt.START);
        edtControl.setHintTextColor(Color.parseColor("#B3B3B3"));
    }

    /**
     * Wraps the text in italics and then in textSize levels of small, each shrinking the hint
     * further. textSize 2 gives "<small><small><i>text</i></small></small>", and zero or negative
     * gives italics only. The text is inserted unescaped, so any HTML in it is interpreted.
     */
    public static void styleHtmlHint(TextView edtControl, String vcText, int textSize) {

        String vcHtml = "<i>" + vcText + "</i>";
        for (int i = 0; i < textSize; i++) {
            vcHtml = "<small>" + vcHtml + "</small>";
        }

        edtControl.setHint(Html.fromHtml(vcHtml));
        edtControl.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        edtControl.setEllipsize(TextUtils.TruncateAt.START);
        edtControl.setHintTextColor(Color.parseColor("#B3B3B3"));
    }

    /**
     * Shows a one-button dialog whose button only dismisses it, and it can be called from any
     * thread.
     */
    public static void showSimpleDialog(Context context, String title, String message, ButtonType buttonType) {
        showDialogOnUiThread(context, title, message, buttonType, null);
    }

    /**
     * Comparing the current looper with the main looper picks the path. On the main thread the
     * dialog is built at once; from any other thread the work is posted to a main-looper Handler
     * and runs later. A thread without a looper gets null from myLooper and takes the posting
     * path.
     */
    public static void showDialogOnUiThread(final Context context, final String title, final String message, final ButtonType buttonType, final DialogInterface.OnClickListener clickListener) {
        Looper myLooper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();
        if (myLooper == mainLooper) {
            showAlertDialog(context, title, message, buttonType, clickListener);
        } else {
            new Handler(mainLooper).post(() -> {
                showDialogNow(context, title, message, buttonType, clickListener);
            });
        }
    }

    /**
     * buttonId is ignored; the signature matches OnClickListener so that showAlertDialog can use
     * this as its default listener.
     */
    public static void dismissDialog(DialogInterface dialog, int buttonId) {
        dialog.dismiss();
    }

    public static void showDialogNow(final Context context, final String title, final String message, final ButtonType buttonType, final DialogInterface.OnClickListener clickListener) {
        showAlertDialog(context, title, message, buttonType, clickListener);
    }

    /**
     * A null context returns without showing anything. The dialog has a single positive button
     * labelled from btnType, so pressing it is the only way to close the dialog.
     */
    public static void showAlertDialog(final Context context, String title, String message, final ButtonType btnType, DialogInterface.OnClickListener clickListener) {

        if (context == null) {
            return;
        }

        // Show the dialog with a single button
        AlertDialog dlg = new AlertDialog.Builder(context).create();

        dlg.setTitle(title);
        dlg.setMessage(message);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);

        // When no listener is given, the button just dismisses the dialog.
        if (clickListener == null) {
            clickListener = (DialogInterface dialog, int buttonId) -> {
                dismissDialog(dialog, buttonId);
            };
        }

        dlg.setButton(AlertDialog.BUTTON_POSITIVE, getButtonLabel(context, btnType), clickListener);
        dlg.show();
    }

    /**
     * One listener serves both buttons and tells them apart by buttonId: BUTTON_POSITIVE for
     * label1 and BUTTON_NEGATIVE for label2. A null title leaves the dialog untitled, and a null
     * listener is passed on with no default put in its place.
     */
    public static void showTwoLabelDialog(
            final Context context,
            String title,
            String message,
            String label1,
            String label2,
            DialogInterface.OnClickListener clickListener) {

        if (context == null) {
            return;
        }

        // Show the dialog with two buttons
        AlertDialog dlg = new AlertDialog.Builder(context).create();

        if (title != null) {
            dlg.setTitle(title);
        }

        dlg.setMessage(message);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);

        dlg.setButton(AlertDialog.BUTTON_POSITIVE, label1, clickListener);
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, label2, clickListener);
        dlg.show();
    }

    public static void showConfirmDialog(
            final Context context,
            String title,
            String message,
            final ButtonType btnYes,
            final ButtonType btnNo,
            final DialogInterface.OnClickListener clickListener) {

        // The same listener receives both buttons, so it must check buttonId to know which one was
        // pressed.
        showCustomDialog(context, title, message, btnYes, btnNo, clickListener, clickListener);
    }

    /**
     * btn1 becomes the positive button and btn2 the negative one. Each missing listener is
     * replaced by one that cancels the dialog.
     */
    public static void showCustomDialog(
            final Context context, String title, String message,
            final ButtonType btn1, final ButtonType btn2,
            DialogInterface.OnClickListener clickListener1,
            DialogInterface.OnClickListener clickListener2) {

        if (context == null) {
            return;
        }

        // Show the dialog with two buttons
        AlertDialog dlg = new AlertDialog.Builder(context).create();

        if (title != null) {
            dlg.setTitle(title);
        }

        dlg.setMessage(message);
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);

        if (clickListener1 == null) {
            clickListener1 = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int buttonId) {
                    dialog.cancel();
                }
            };
        }

        if (clickListener2 == null) {
            clickListener2 = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int buttonId) {
                    dialog.cancel();
                }
            };
        }

        dlg.setButton(AlertDialog.BUTTON_POSITIVE, getButtonLabel(context, btn1), clickListener1);
        dlg.setButton(AlertDialog.BUTTON_NEGATIVE, getButtonLabel(context, btn2), clickListener2);
        dlg.show();
    }

    /**
     * Picks which string resource getButtonLabel uses for a dialog button.
     */
    public enum ButtonType {
        NO,
        YES,
        CANCEL,
        ACCEPT,
        CLOSE
    };

    /**
     * Log tag used when JSON extraction fails.
     */
    public static final String TAG = "AppUtils";
}
