package es.evtaria.burovozapp.fragmentTabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;

import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.entities.RecordDetail;
import es.evtaria.burovozapp.services.EvtariaService;

/** J6: a certified SMS from the SMS tab. */
public class SmsTest extends StandInTest {

    private View smsTab() {
        openTab(FragmentActivityTabs.TabId.TabSms);
        // The SMS fragment is tagged with the tab id's name.
        return tabs.getSupportFragmentManager().findFragmentByTag(FragmentActivityTabs.TabId.TabSms.toString()).getView();
    }


    @Test
    public void messageIsCertifiedAndListed() {
        View sms = smsTab();
        View send = sms.findViewById(R.id.btnSendSms);
        ((EditText) sms.findViewById(R.id.txtMessageText)).setText("Llego a las 9");
        // Text alone leaves the button off; emptying the number turns it off again.
        assertFalse(send.isEnabled());
        ((EditText) sms.findViewById(R.id.txtPhoneNumber)).setText("612345678");
        assertTrue(send.isEnabled());
        ((EditText) sms.findViewById(R.id.txtPhoneNumber)).setText("");
        assertFalse(send.isEnabled());
        ((EditText) sms.findViewById(R.id.txtPhoneNumber)).setText("612345678");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        send.performClick();
        // A sent message shows its confirmation, is stored with its destination, clears the text
        // and so disables the button.
        assertEquals("SMS sent to 612345678", shadowOf(nextDialog()).getMessage().toString());
        assertEquals("612345678", server.items.get(0).destination);
        assertEquals("", ((EditText) sms.findViewById(R.id.txtMessageText)).getText().toString());
        assertFalse(send.isEnabled());

        ArrayList<RecordDetail> records = new ArrayList<>();
        // loadCertifiedItems fills the list and returns null on success; the new record is of the
        // SMS type.
        assertEquals(null, EvtariaService.getInstance().loadCertifiedItems(records));
        assertEquals(RecordDetail.ServiceTypeEnum.eTestigoSms, records.get(0).getServiceType());
    }

    @Test
    public void textKeepsToTheGsmAlphabetAndExtendedCharactersCountTwice() {
        View sms = smsTab();
        EditText message = sms.findViewById(R.id.txtMessageText);
        message.setText("Hola☺ adiós");
        // Input is cut at the first character outside the GSM alphabet, so everything from the
        // smiley on is dropped.
        assertEquals("Hola", message.getText().toString());
        message.setText("Son 5€ {x}");
        // "Son 5€ {x}" has 10 characters, but €, { and } are extended and count twice, giving 13.
        assertEquals("13/1514 characters, 1/10 messages", ((TextView) sms.findViewById(R.id.textViewCharacters)).getText().toString());

        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 1513; i++) longText.append('a');
        // 1513 plain characters plus € counting two would make 1515, over the 1514 limit, so the €
        // is refused, the length stays 1513 and the cursor stays at the end.
        message.setText(longText + "€");
        assertEquals(1513, message.getText().length());
        assertEquals(1513, message.getSelectionStart());
        assertEquals("1513/1514 characters, 10/10 messages", ((TextView) sms.findViewById(R.id.textViewCharacters)).getText().toString());
    }

    @Test
    public void pickedContactFillsTheRecipient() {
        View sms = smsTab();
        // The keypad test's one-contact provider answers the address-book lookup.
        Robolectric.setupContentProvider(KeypadCallTest.ContactsProvider.class, ContactsContract.AUTHORITY);
        // WRITE_CONTACTS is denied so the address-book button has to request it before the picker
        // opens.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CONTACTS);
        sms.findViewById(R.id.btnAddressBook).performClick();
        allowRequestedPermissions(tabs);
        Intent pick = shadowOf(tabs).getNextStartedActivityForResult().intent;
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/data/7")));
        // The picked "+34 698 765 432" reaches the recipient field as 0034698765432.
        waitFor(() -> "0034698765432".equals(((EditText) tabs.getSupportFragmentManager()
                .findFragmentByTag(FragmentActivityTabs.TabId.TabSms.toString()).getView().findViewById(R.id.txtPhoneNumber)).getText().toString()));
    }
}
