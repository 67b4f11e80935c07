package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * App-wide flags, the e-mail check, and sending the record's files by e-mail.
 */
public class AppFlags {
    public static Boolean skipReloadConnect = Boolean.FALSE;

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Opens the e-mail app with the given files attached; paths that are null or missing are left out. */
    public static void sendByEmail(Activity activity, String to, String subject, String body, String... paths) {
        ArrayList<Uri> files = new ArrayList<>();
        for (String path : paths) {
            if (path != null && new File(path).exists()) {
                files.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(path)));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        if (to != null) intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, subject));
    }
}
