/*
 * Keeps a static cache of contact photos keyed by phone number, filled on demand by loadBitmap,
 * and can insert an app contact into the address book. init, reloadConfiguration and refresh each
 * empty the photo cache. refresh, and a successful addContact, also empty ContactLookup's name
 * cache, so later lookups see new contacts.
 */
package unnamed;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;

/**
 * Contact photos by phone number, and the Evtaria contact in the address book.
 */
public class ContactImageLoader {
    public static final Map<String, Bitmap> photos = new HashMap<>();

    public static void init() {
        photos.clear();
    }

    public static void reloadConfiguration() {
        photos.clear();
    }

    public static void refresh() {
        photos.clear();
        ContactLookup.refresh();
    }

    /** Whether the address book holds the number the app dials for certified calls. */
    public static boolean getServiceContact() {
        // The getPlatformName value is looked up as a phone number; null or empty gives false
        // without touching the address book.
        String number = EvtariaSettings.getInstance().getPlatformName();
        return number != null && !number.isEmpty() && ContactLookup.getInstance().getContactName(number) != null;
    }

    /** Adds the Evtaria contact with the service numbers; true when it is in the address book. */
    public static boolean addContact() {
        EvtariaSettings settings = EvtariaSettings.getInstance();
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Creates a raw contact with no account; the later inserts point back to it by operation
        // index 0 for RAW_CONTACT_ID.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, EvtariaApp.getAppContext().getString(R.string.app_name)).build());
        // Each of the two settings values is added as a phone number; a null or empty one is
        // skipped, so the contact may end up with only a name.
        for (String number : new String[]{settings.getPlatformName(), settings.getVersionName()}) {
            if (number == null || number.isEmpty()) continue;
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number).build());
        }
        try {
            // Any exception from the batch returns false and skips the name-cache refresh.
            EvtariaApp.getAppContext().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            ContactLookup.refresh();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The photo of the contact with this number, or null. */
    public static Bitmap loadBitmap(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        // Tests containsKey rather than for null, because a stored null records a number already
        // known to have no photo.
        if (photos.containsKey(phone)) return photos.get(phone);
        Bitmap photo = null;
        ContentResolver resolver = EvtariaApp.getAppContext().getContentResolver();
        Uri lookup = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        // Finds the contact id by number, then opens that contact's photo stream; no match or no
        // photo leaves the result null.
        try (Cursor cursor = resolver.query(lookup, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, cursor.getString(0));
                try (InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver, contact)) {
                    if (in != null) photo = BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {
            // no access to the address book: no photo
        }
        // Cached even after an exception, so the number keeps returning null until a clearing
        // method runs.
        photos.put(phone, photo);
        return photo;
    }
}
