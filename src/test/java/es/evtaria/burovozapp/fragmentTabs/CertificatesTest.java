package es.evtaria.burovozapp.fragmentTabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.StandInTest;
import es.evtaria.burovozapp.activities.ActivityPlayAudio;
import es.evtaria.burovozapp.activities.ActivityViewCertificate;
import es.evtaria.burovozapp.activities.ActivityViewTranscription;
import es.evtaria.burovozapp.services.EvtariaService;
import standin.StandInServer;
import unnamed.RecordDetailFragment;
import unnamed.RequestThrottle;
import unnamed.TransactionListFragment;

/** J8–J12: the Certificates tab, a record's detail, its recording, PDFs and custody. */
public class CertificatesTest extends StandInTest {



    /** Two certified calls (the second with a PIN) and an SMS, then the Certificates tab. */
    private ListView certificatesTab() {
        // The keypad tab is opened first so the tabs activity exists while the service places the
        // calls.
        openTab(FragmentActivityTabs.TabId.TabKeypad);
        // A one-element array that startCall receives; the test never reads it.
        String[] dial = new String[1];
        // The first two fields of this location string come back later as the map marker's
        // position; its latitude is checked against 40.416775.
        EvtariaService.getInstance().startCall("612345678", "Luis", dial, "40.416775|-3.703790|15");
        account.encryptionPin = "4321";
        // The throttle is cleared before the configuration is reloaded, so the account's new PIN
        // is in effect for the second call.
        RequestThrottle.clearAll();
        EvtariaService.getInstance().loadConfiguration();
        EvtariaService.getInstance().startCall("698765432", "Eva", dial, "");
        EvtariaService.getInstance().sendSms("", "655000111", "Hola");
        ((TabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(FragmentActivityTabs.TabId.TabCertificates.ordinal());
        idle();
        ListView list = fragment("TabCertificates").getView().findViewById(R.id.employeeList);
        // Loading is asynchronous, so the test waits until the adapter exists and reports four
        // rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return list;
    }

    private Fragment fragment(String tag) {
        return tabs.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Clicks the row, drains the looper and waits until the ViewDetail fragment has a view before
     * returning it.
     */
    private RecordDetailFragment openRecord(ListView list, int position) {
        list.performItemClick(row(list, position), position, position);
        idle();
        waitFor(() -> fragment("ViewDetail") != null && fragment("ViewDetail").getView() != null);
        return (RecordDetailFragment) fragment("ViewDetail");
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsAreListedFilteredAndEdited() {
        ListView list = certificatesTab();
        View tab = fragment("TabCertificates").getView();
        // Edit mode is switched on, and row 0 is favourited, row 1 renamed and row 2 deleted. Edit
        // mode is then switched off, after which the server must show status 1 for item 0 and
        // status 2 for item 2.
        tab.findViewById(R.id.ctrlButtonEdit).performClick();
        row(list, 0).findViewById(R.id.favoritoIcon).performClick();
        row(list, 1).findViewById(R.id.tituloFila).performLongClick();
        AlertDialog rename = nextDialog();
        ((EditText) shadowOf(rename).getView()).setText("Dentist");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Child views are indexed from the first visible row, so the offset is removed to reach
        // adapter position 2.
        View delete = list.getChildAt(2 - list.getFirstVisiblePosition()).findViewById(R.id.actionIcon);
        // The delete icon must be visible and laid out with a width before it is clicked.
        assertTrue(delete.isShown() && delete.getWidth() > 0);
        delete.performClick();
        assertEquals(app.getString(R.string.confirm_common_delete), shadowOf(nextDialog()).getMessage().toString());
        lastDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        tab.findViewById(R.id.ctrlButtonEdit).performClick();
        waitFor(() -> server.items.get(2).status == 2);
        assertEquals(1, server.items.get(0).status);
        assertEquals("RGVudGlzdA==", server.items.get(1).alias);
        // Three rows remain after the deletion.
        assertEquals(3, list.getAdapter().getCount());

        // The favourite filter leaves two rows. The first is the favourited first call, compared
        // without the spaces used to group its digits on screen.
        tab.findViewById(R.id.ctrlButtonFilterFav).performClick();
        idle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("612345678", ((TextView) row(list, 0).findViewById(R.id.tituloFila)).getText().toString().replace(" ", ""));
    }

    @Test
    public void detailAsksForThePinAndShowsTheLocation() {
        ListView list = certificatesTab();
        // Row 1 is the PIN-protected record. The wrong PIN "0000" leads to the unable-to-connect
        // dialog.
        list.performItemClick(row(list, 1), 1, 1);
        AlertDialog ask = nextDialog();
        ((EditText) shadowOf(ask).getView()).setText("0000");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.app_unable_conect), shadowOf(nextDialog()).getMessage().toString());

        // The failed attempt is popped off the back stack before trying again.
        tabs.getSupportFragmentManager().popBackStackImmediate();
        list.performItemClick(row(list, 1), 1, 1);
        ask = nextDialog();
        ((EditText) shadowOf(ask).getView()).setText("4321");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        waitFor(() -> fragment("ViewDetail") != null && text(fragment("ViewDetail").getView(), R.id.record_detail_text_destination).contains("698765432"));
        View pinRecord = fragment("ViewDetail").getView();
        // This record was called with an empty location string, so the no-location note must
        // appear.
        waitFor(() -> pinRecord.findViewById(R.id.record_detail_no_location_available).isShown());
        pinRecord.findViewById(R.id.record_detail_button_send_email).performClick();
        // The mail intent is wrapped in a chooser. It carries two attachments, one of them the
        // audio file.
        List<Uri> attached = ((Intent) started(tabs).getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, attached.size());
        assertTrue(attached.toString().contains("Audio_"));

        tabs.getSupportFragmentManager().popBackStackImmediate();
        RecordDetailFragment detail = openRecord(list, 0);
        waitFor(() -> text(detail.getView(), R.id.record_detail_text_destination).contains("612345678"));
        // Record 0 was called with a location, so the map container is shown, the note is hidden,
        // and the first marker carries the number and the latitude.
        assertTrue(detail.getView().findViewById(R.id.record_detail_location_container).isShown());
        assertFalse(detail.getView().findViewById(R.id.record_detail_no_location_available).isShown());
        SupportMapFragment map = (SupportMapFragment) detail.getChildFragmentManager().getFragments().get(0);
        assertEquals("612345678", map.map.markers.get(0).title);
        assertEquals(40.416775, map.map.markers.get(0).position.latitude, 1e-6);
    }

    @Test
    public void recordingIsFetchedAndPlayed() throws Exception {
        List<String> sources = new ArrayList<>();
        // The provider receives DataSource objects, so the private dataSource field is read by
        // reflection to capture each URL the player is given.
        java.lang.reflect.Field url = DataSource.class.getDeclaredField("dataSource");
        url.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                sources.add((String) url.get(source));
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
            // Each source is reported with a 1000 ms duration and no preparation delay, so the
            // player can prepare at once.
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        RecordDetailFragment detail = openRecord(certificatesTab(), 0);
        // The play button is enabled only once the recording is ready.
        waitFor(() -> detail.getView().findViewById(R.id.record_detail_button_play).isEnabled());
        detail.getView().findViewById(R.id.record_detail_button_play).performClick();
        Intent play = started(tabs);
        assertEquals(ActivityPlayAudio.class.getName(), play.getComponent().getClassName());
        ActivityController<ActivityPlayAudio> player = Robolectric.buildActivity(ActivityPlayAudio.class, play).setup();
        waitFor(() -> !sources.isEmpty());
        // Opening the captured URL must serve data that starts with a RIFF header.
        try (InputStream audio = new URL(sources.get(0)).openStream()) {
            byte[] head = new byte[4];
            assertEquals(4, audio.read(head));
            assertEquals("RIFF", new String(head));
        }

        // Back on the screen after leaving it, the recording is loaded again.
        player.pause().stop().restart().start().resume();
        waitFor(() -> sources.size() == 2);
        assertEquals(sources.get(0), sources.get(1));
    }

    @Test
    public void certificateAndTranscriptionPdfsAreShownAndSent() throws Exception {
        ListView list = certificatesTab();
        RecordDetailFragment detail = openRecord(list, 0);
        // Waits until a view with id 9999 is attached, which the test then uses as the
        // transcription control.
        waitFor(() -> detail.getView().findViewById(9999) != null);
        detail.getView().findViewById(R.id.record_detail_button_view_certification).performClick();
        Intent certificate = started(tabs);
        assertEquals(ActivityViewCertificate.class.getName(), certificate.getComponent().getClassName());
        File pdf = new File(certificate.getStringExtra("destinationPath"));
        // The path in the intent must point to a file that starts with the PDF signature.
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        ActivityViewCertificate viewer = Robolectric.buildActivity(ActivityViewCertificate.class, certificate).setup().get();
        // The viewer describes the file as its name followed by its length in bytes.
        assertEquals(pdf.getName() + " (" + pdf.length() + " bytes)", viewer.findViewById(R.id.PDFView).getContentDescription());

        detail.getView().findViewById(9999).performClick();
        // Confirming the dialog requests a transcription. The server then shows
        // transcriptionStatus 0 and the account is left with 340.
        nextDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(app.getString(R.string.transcription_request_title), shadowOf(nextDialog()).getTitle());
        waitFor(() -> server.items.get(0).transcriptionStatus == 0);
        assertEquals(340, account.credit);

        tabs.getSupportFragmentManager().popBackStackImmediate();
        // After reopening the record, the control must read transcription_ready, and clicking it
        // opens ActivityViewTranscription.
        RecordDetailFragment again = openRecord(list, 0);
        waitFor(() -> again.getView().findViewById(9999) != null
                && ((TextView) again.getView().findViewById(9999)).getText().toString().equals(app.getString(R.string.transcription_ready)));
        again.getView().findViewById(9999).performClick();
        assertEquals(ActivityViewTranscription.class.getName(), started(tabs).getComponent().getClassName());

        again.getView().findViewById(R.id.record_detail_button_send_email).performClick();
        Intent chooser = started(tabs);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // With the transcription ready, the same record mails three attachments.
        assertEquals(3, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    @Test
    public void expiredRecordsCustodyIsExtended() {
        ListView list = certificatesTab();
        // An expiration date in the past makes the server treat item 0 as expired. The refresh
        // then shows the expired label on its row.
        server.items.get(0).expiration = "01/01/2001 00:00:00";
        fragment("TabCertificates").getView().findViewById(R.id.ctrlButtonRefresh).performClick();
        waitFor(() -> ((TextView) row(list, 0).findViewById(R.id.duracionFila)).getText().toString().contains(app.getString(R.string.expired_common)));

        // Tapping an expired row offers four custody options in a radio group. Picking the first
        // and confirming must clear the expiry on the server and leave 240 of credit.
        list.performItemClick(row(list, 0), 0, 0);
        AlertDialog offer = nextDialog();
        RadioGroup options = (RadioGroup) shadowOf(offer).getView();
        assertEquals(4, options.getChildCount());
        options.check(options.getChildAt(0).getId());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.expired(server.items.get(0)));
        assertEquals(240, account.credit);
    }
}
