package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

import es.evtaria.burovozapp.EvtariaApp;

/**
 * Finds the address-book name of a phone number; names found are kept until refresh.
 */
public class ContactLookup {
    public static final ContactLookup instance = new ContactLookup();
    public final Map<String, String> names = new HashMap<>();

    public static ContactLookup getInstance() {
        return instance;
    }

    public static void refresh() {
        instance.names.clear();
    }

    /** The contact's name, or null when the number is not in the address book. */
    public synchronized String getContactName(String number) {
        if (number == null || number.isEmpty()) return null;
        String name = names.get(number);
        if (name == null) {
            name = "";
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            try (Cursor cursor = EvtariaApp.getAppContext().getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) name = cursor.getString(0);
            } catch (RuntimeException e) {
                // no access to the address book: no name
            }
            names.put(number, name);
        }
        return name.isEmpty() ? null : name;
    }
}
