package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;

/**
 * Opens the address book to pick a phone number; the result comes back to the activity with the
 * given request code.
 */
public class ContactPicker {

    public static void pickContact(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }
}
