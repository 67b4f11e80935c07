/*
 * Shows one record's detail screen: it loads the record from EvtariaService, fills labels and
 * buttons, and places the record's GPS location on a Google map. Slow work is not run directly;
 * each job is wrapped in a ReflectiveMethodTask that names a private method ("getDetailService",
 * "showCertificate", "showTranscriptionPdf", "sendCertificateByEmail", "requestTranscription") and
 * is handed to the ProgressTaskHandler. Only the "getDetailService" completion comes back through
 * onTaskComplete, which then calls generateDetail to fill the layout. The record id, pin and
 * service type must be set through the setters before onCreateView, because that is when the fetch
 * runs. Actions that need permissions request them and are run again from
 * onRequestPermissionsResult when the first result is a grant.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.activities.ActivityPlayAudio;
import es.evtaria.burovozapp.activities.ActivityViewCertificate;
import es.evtaria.burovozapp.activities.ActivityViewTranscription;
import es.evtaria.burovozapp.entities.RecordDetail;
import es.evtaria.burovozapp.services.EvtariaService;

import java.io.File;

public class RecordDetailFragment extends BaseFragment implements OnTaskCompleteListener, OnMapReadyCallback {
    private static final String TAG = RecordDetailFragment.class.getSimpleName();
    /**
     * Created in onCreateView with this fragment as its completion listener, so it is null until
     * the view exists and every task-based action depends on that.
     */
    private ProgressTaskHandler mAsyncTaskManager;
    /**
     * View ids given to the two transcription TextViews built in generateDetail;
     * requestTranscription later finds the status label by TRANSCRIPTION_ACTION_ID.
     */
    private final int TRANSCRIPTION_TITLE_ID = 9998;
    private final int TRANSCRIPTION_ACTION_ID = 9999;
    /**
     * Compared with recordDetail.getId() in asyncGetDetail to decide whether the loaded detail can
     * be reused instead of fetched again.
     */
    private static long recordId = 0;
    private String pin = "";
    private RecordDetail.ServiceTypeEnum serviceType = RecordDetail.ServiceTypeEnum.eTestigoSaliente;
    private String contactName = "";
    private String realDestination = "";
    /**
     * Stays null until getDetailService succeeds; generateDetail treats null as a failed load and
     * shows the connection error dialog.
     */
    private RecordDetail recordDetail = null;
    private TextView ctrlTextGUID = null;
    private TextView ctrlTextDevice = null;
    private TextView ctrlTextDuration = null;
    private TextView ctrlTextDestination = null;
    private TextView ctrlTextOrigen = null;
    private TextView ctrlTextContact = null;
    private TextView ctrlTextServiceType = null;
    private TextView ctrlTextMessage = null;
    private TextView ctrlTextStartRecording = null;
    private TextView ctrlTextEndOfAvailability = null;
    private TextView ctrlTextValueStartRecording = null;
    private TextView ctrlTextValueEndOfAvailability = null;
    private ImageView ctrlImageContact = null;
    private ImageView ctrlNoGpsLocation = null;
    private FrameLayout ctrlExtraContainer = null;
    private RelativeLayout ctrlDetailContainer = null;
    /**
     * Root of the inflated layout; the control lookups, resources and view.post calls in this
     * class all go through it.
     */
    private View view;
    private SupportMapFragment mapFragment;
    /**
     * Cached when onMapReady first runs so setUpMapIfNeeded can redraw straight away instead of
     * waiting for another getMapAsync callback.
     */
    private GoogleMap mMap;

    /**
     * Draws a translucent filled circle of the given radius in metres around center by stretching
     * a square bitmap onto a ground overlay. GroundOverlayOptions.position takes its width and
     * height in metres, so the overlay is the diameter wide. For example, radius 35 gives a 70 m
     * overlay, and radius 5 is raised to the 20 m minimum, giving 40 m. A transparency of 0.4 lets
     * the map show through.
     */
    private void addCircleToMap(GoogleMap map, LatLng center, float radius) {
        // Bitmap edge in pixels; it sets only the sharpness of the circle, because the map scales
        // the image to the overlay size in metres.
        int size = 1000;

        // Create bitmap
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Paint the circle
        Paint paint = new Paint();
        paint.setColor(view.getResources().getColor(R.color.colorCircleBase)); // Color del círculo
        // Centre and radius are both half the bitmap, so the circle touches all four edges and
        // fills the square overlay exactly.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

        // Wrap the bitmap for the map
        BitmapDescriptor circleBitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);

        // Set the radius
        float radiusValue = Math.max(20f, radius);

        // Add custom circle to the map
        map.addGroundOverlay(new GroundOverlayOptions()
                .image(circleBitmapDescriptor)
                .position(center, radiusValue * 2, radiusValue * 2)
                .transparency(.4f));
    }

    /**
     * Reuses the loaded detail when it already belongs to the current recordId, for example when
     * the view is recreated. Otherwise it queues getDetailService, and onTaskComplete calls
     * generateDetail when that task finishes.
     */
    private void asyncGetDetail() {
        if ((recordDetail != null) && (recordDetail.getId() == recordId)) {
            generateDetail();
            return;
        }
        mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "getDetailService", null));
    }

    /**
     * Copies the loaded record into the layout: labels, button enabled states and, for records
     * that are not SMS, the transcription row and the map. It must run after initializeControls,
     * because it writes to the ctrl fields that method looks up.
     */
    private void generateDetail() {
        if (recordDetail == null) {
            AppUtils.showSimpleDialog(getActivity(), "ERROR", view.getResources().getString(R.string.app_unable_conect), AppUtils.ButtonType.ACCEPT);
            return;
        }
        String strAux = "";
        // The map container, the no-GPS icon and the message text start hidden. Only the SMS
        // branch shows the message, and only onMapReady shows one of the other two. An SMS record
        // never sets up the map, so neither of those two appears for it.
        ctrlExtraContainer.setVisibility(View.INVISIBLE);
        ctrlNoGpsLocation.setVisibility(View.INVISIBLE);
        ctrlTextMessage.setVisibility(View.INVISIBLE);

        Resources resources = view.getResources();
        // The counterpart number is the source for incoming records and the destination for all
        // others; it is used for the contact image and for the audio player extras.
        realDestination = recordDetail.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoEntrante) ? recordDetail.getSourceNumber() : recordDetail.getDestinationNumber();
        ctrlTextOrigen.setText(String.format("%s: %s", resources.getString(R.string.text_location_origin), recordDetail.getSourceNumber()));
        ctrlTextDestination.setText(String.format("%s: %s", resources.getString(R.string.text_message_sent_prefix), recordDetail.getDestinationNumber()));

        contactName = recordDetail.titleToShow();
        // Leaves the contact label blank when titleToShow returns just the counterpart number, so
        // the number is not shown twice.
        ctrlTextContact.setText((contactName.equals(realDestination)) ? "" : contactName);

        // For SMS records the GUID label holds the delivery status instead of a GUID. cmdEmail and
        // sendCertificateByEmail later inspect this label's text, so its content controls those
        // actions.
        if (recordDetail.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms)) {
            ctrlTextGUID.setText(String.format("%s: %s", resources.getString(R.string.text_status_request_ptr), recordDetail.getStatus()));
            ctrlTextDuration.setText(String.format("%s: %s", resources.getString(R.string.text_records_dtl_duration), recordDetail.getRecordingLength()));
        } else {
            ctrlTextGUID.setText(recordDetail.isCertified() ? "GUID: " + recordDetail.getCertificateGUID() : resources.getString(R.string.first_certification));
            ctrlTextDuration.setText(String.format("%s: %s", resources.getString(R.string.text_records_status_requested), recordDetail.getRecordingLength()));
        }

        // Matches on the enum's string value; an unknown value is shown as the raw string.
        switch (recordDetail.getServiceType().getValue()) {
            case "eTestigoSaliente":
                strAux = resources.getString(R.string.service_type_outgoing);
                break;
            case "eTestigoEntrante":
                strAux = resources.getString(R.string.service_type_incoming);
                break;
            case "eTestigoSMS":
                strAux = resources.getString(R.string.service_type_sms);
                break;
            case "eTestigoATres":
                strAux = resources.getString(R.string.service_type_threeway);
                break;
            default:
                strAux = recordDetail.getServiceType().getValue();
        }
        ctrlTextServiceType.setText(strAux);
        strAux = recordDetail.getDevice();
        ctrlTextValueStartRecording.setText(recordDetail.getRequestDate());
        ctrlTextValueEndOfAvailability.setText(recordDetail.getExpirationDate());
        ctrlTextStartRecording.setText(resources.getString(R.string.record_detail_request_date));
        ctrlTextEndOfAvailability.setText(resources.getString(R.string.record_detail_expiration_date));
        // Eliminamos la extensión del dispositivo.
        if ((strAux != null) && strAux.endsWith("-R")) {
            // Drops the two-character suffix, so a device "PHONE1-R" is shown as "PHONE1".
            strAux = strAux.substring(0, strAux.length() - 2);
        }
        ctrlTextDevice.setText(String.format("%s: %s", resources.getString(R.string.text_device), strAux));
        // The image is replaced only when a bitmap is found for the number; otherwise the layout's
        // default image stays.
        Bitmap bmpImage = ContactImageLoader.loadBitmap(realDestination);
        if (bmpImage != null) {
            if (ctrlImageContact != null) {
                ctrlImageContact.setImageBitmap(bmpImage);
            }
        }

        Button btnPlayRecord = view.findViewById(R.id.record_detail_button_play);
        Button btnCertification = view.findViewById(R.id.record_detail_button_view_certification);
        ImageButton btnEmail = view.findViewById(R.id.record_detail_button_send_email);

        // Audio can be played only for recorded items that are not SMS.
        btnPlayRecord.setEnabled(recordDetail.isRecord() && (!recordDetail.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms)));
        // A certified record enables the certificate button only when it is really available: for
        // SMS the status must equal the task_ready text, and for other types the GUID must differ
        // from the text_not_certified marker.
        if (recordDetail.isCertified()) {
            boolean certified = recordDetail.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms)
                    ? recordDetail.getStatus().equals(EvtariaSettings.getInstance().getStringResource(R.string.task_ready))
                    : !recordDetail.getCertificateGUID().equals(EvtariaSettings.getInstance().getStringResource(R.string.text_not_certified));
            btnCertification.setEnabled(certified);
        } else {
            btnCertification.setEnabled(false);
        }

        btnEmail.setEnabled(recordDetail.isRecord());

        // The params are read before the transcription views are added and set back on the same
        // view afterwards, which asks the container to lay out again with the new views present.
        RelativeLayout.LayoutParams detailContainerParams = (RelativeLayout.LayoutParams) ctrlTextServiceType.getLayoutParams();

        if (recordDetail.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms)) {
            ctrlTextMessage.setVisibility(View.VISIBLE);
            ctrlTextMessage.setText(recordDetail.getMessage());
        } else {
            // Two TextViews are created in code under the GUID label: a "transcription" caption on
            // the left and a clickable status on the right. The status text comes from
            // getTranscriptionText and its colour from TranscriptionStatusEnum.getColor.
            TextView txtTitleTranscription = new TextView(getActivity());
            txtTitleTranscription.setId(TRANSCRIPTION_TITLE_ID);
            txtTitleTranscription.setText(getResources().getString(R.string.transcription));
            txtTitleTranscription.setTextColor(Color.BLACK);
            txtTitleTranscription.setClickable(false);
            txtTitleTranscription.setGravity(Gravity.START);
            RelativeLayout.LayoutParams transcriptionTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            transcriptionTextParams.setMargins(2, 0, 2, 0);
            transcriptionTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            transcriptionTextParams.addRule(RelativeLayout.BELOW, ctrlTextGUID.getId());
            ctrlDetailContainer.addView(txtTitleTranscription, transcriptionTextParams);

            TextView txtTranscription = new TextView(getActivity());
            txtTranscription.setId(TRANSCRIPTION_ACTION_ID);
            txtTranscription.setText(getTranscriptionText());
            txtTranscription.setTextColor(RecordDetail.TranscriptionStatusEnum.getColor(recordDetail.getTranscriptionStatus()));
            txtTranscription.setGravity(Gravity.END);
            txtTranscription.setClickable(true);
            RelativeLayout.LayoutParams transcriptionStatusParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            transcriptionStatusParams.setMargins(2, 0, 2, 0);
            transcriptionStatusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            transcriptionStatusParams.addRule(RelativeLayout.BELOW, ctrlTextGUID.getId());
            ctrlDetailContainer.addView(txtTranscription, transcriptionStatusParams);
            // Clicks are ignored while a transcription is in process; transcribe also ignores
            // REJECTED.
            txtTranscription.setOnClickListener(view -> {
                if (!recordDetail.getTranscriptionStatus().equals(RecordDetail.TranscriptionStatusEnum.INPROCESS)) {
                    transcribe(view);
                }
            });
            // Only records that are not SMS reach the map, so onMapReady never runs for an SMS
            // record.
            setUpMapIfNeeded();
            ctrlTextServiceType.setLayoutParams(detailContainerParams);
        }
    }

    /**
     * Runs as the "getDetailService" reflective task. A failed fetch leaves recordDetail as the
     * service returns it, and generateDetail treats null as an error.
     */
    private void getDetailService() {
        recordDetail = EvtariaService.getInstance().getRecordDetail(recordId, pin, serviceType);
    }

    /**
     * Maps the transcription status to the label text; any status other than the four handled ones
     * shows the "request transcription" invitation.
     */
    private String getTranscriptionText() {
        switch (recordDetail.getTranscriptionStatus()) {
            case REQUESTED:
                return getResources().getString(R.string.transcription_requested);
            case INPROCESS:
                return getResources().getString(R.string.transcription_inprocess);
            case DONE:
                return getResources().getString(R.string.transcription_ready);
            case REJECTED:
                return getResources().getString(R.string.transcription_rejected);
            default:
                return getResources().getString(R.string.transcription_request);
        }
    }

    /**
     * Looks up the text and image controls and clears their text. Header style is 16sp with a
     * light shadow, and normal style is 14sp. The service type label keeps its layout styling.
     */
    private void initializeControls() {
        ctrlTextContact = view.findViewById(R.id.record_detail_text_contact);
        setHeaderStyle(ctrlTextContact);
        ctrlTextOrigen = view.findViewById(R.id.record_detail_text_origin);
        setHeaderStyle(ctrlTextOrigen);
        ctrlTextDestination = view.findViewById(R.id.record_detail_text_destination);
        setHeaderStyle(ctrlTextDestination);
        ctrlTextGUID = view.findViewById(R.id.record_detail_text_guid);
        setNormalStyle(ctrlTextGUID);
        ctrlTextDevice = view.findViewById(R.id.record_detail_text_device);
        setNormalStyle(ctrlTextDevice);
        ctrlTextDuration = view.findViewById(R.id.record_detail_text_duration);
        setNormalStyle(ctrlTextDuration);
        ctrlTextServiceType = view.findViewById(R.id.record_detail_text_service_type);
        ctrlTextMessage = view.findViewById(R.id.record_detail_text_message);
        setNormalStyle(ctrlTextMessage);
        ctrlTextStartRecording = view.findViewById(R.id.record_detail_text_request_date);
        setNormalStyle(ctrlTextStartRecording);
        ctrlTextEndOfAvailability = view.findViewById(R.id.record_detail_text_expiration_date);
        setNormalStyle(ctrlTextEndOfAvailability);
        ctrlTextValueStartRecording = view.findViewById(R.id.record_detail_text_value_request_date);
        setNormalStyle(ctrlTextValueStartRecording);
        ctrlTextValueEndOfAvailability = view.findViewById(R.id.record_detail_text_value_expiration_date);
        setNormalStyle(ctrlTextValueEndOfAvailability);
        ctrlImageContact = view.findViewById(R.id.record_detail_image_contact);
        ctrlNoGpsLocation = view.findViewById(R.id.record_detail_no_location_available);
    }
    /** Invoked by name through the reflective task; the dialog and the label are set on the UI thread. */
    private void requestTranscription() {
        // The returned detail replaces recordDetail, so getTranscriptionText and the dialog
        // message both read the updated status and message.
        recordDetail = EvtariaService.getInstance().transcribeRecord(recordDetail);
        // view.post runs the dialog and the label update on the UI thread; the label is found by
        // the id given to it in generateDetail.
        view.post(() -> {
            AppUtils.showSimpleDialog(view.getContext(), getResources().getString(R.string.transcription_request_title), recordDetail.getMessage(), AppUtils.ButtonType.ACCEPT);
            ((TextView) view.findViewById(TRANSCRIPTION_ACTION_ID)).setText(getTranscriptionText());
        });
    }

    /**
     * Builds the e-mail attachments and hands them to AppFlags.sendByEmail. It includes audio only
     * for recorded items that are not SMS, a certificate only when certified and the GUID label
     * does not contain the not_available text, and a transcription only when its status is DONE.
     * Any attachment whose condition fails is passed as null. An exception from a download or from
     * the send is logged and nothing is sent.
     */
    private void sendCertificateByEmail() {
        EvtariaService service = EvtariaService.getInstance();
        String urlProvider = null;
        // The final argument 1 is passed through to getCallAudioUrl unchanged.
        if (recordDetail.isRecord() && (!recordDetail.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms))) {
            urlProvider = service.getCallAudioUrl(recordDetail.getServiceType().getValue(), recordDetail.getId(), recordDetail.getPin(),1);
        }
        String AudioPath = null;

        try {
            if (urlProvider != null) {
                // The audio is saved under a name built from the record id, for example
                // "Audio_42.mp3" for id 42.
                AudioPath = FileUtils.saveFile(null, urlProvider, "Audio_" + recordDetail.getId() + ".mp3");
            }
            String certificatePath = null;
            // SMS records fetch the SMS certificate and all others the call certificate.
            if (recordDetail.isCertified() && (!ctrlTextGUID.getText().toString().contains(getResources().getString(R.string.not_available)))) {
                EvtariaService.ItemType itemType = recordDetail.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms)
                        ? EvtariaService.ItemType.SMS : EvtariaService.ItemType.CALL;
                certificatePath = EvtariaService.getInstance().downloadCertificate(recordDetail.getId(), itemType);
            }
            String transcriptionPath = null;
            if (recordDetail.getTranscriptionStatus() == RecordDetail.TranscriptionStatusEnum.DONE) {
                transcriptionPath = EvtariaService.getInstance().downloadCertificate(recordDetail.getId(), EvtariaService.ItemType.TRANSCRIPTION);
            }
            String subject = getResources().getString(R.string.email_certificate_subject);
            // The body string resource is filled with the source number, the record id as text and
            // the certificate GUID, in that order.
            String body = getResources().getString(R.string.email_certificate_body, recordDetail.getSourceNumber(), recordDetail.getId()+"", recordDetail.getCertificateGUID());
            AppFlags.sendByEmail(getActivity(), null, subject, body, certificatePath, AudioPath, transcriptionPath);
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error: " + e.getMessage(), e);
        }
    }

    /**
     * Clears the text as well as styling it, so the labels stay empty until generateDetail fills
     * them.
     */
    private void setHeaderStyle(TextView txt) {
        txt.setText("");
        txt.setTextColor(Color.BLACK);
        txt.setTextSize(16);
        txt.setShadowLayer(1.5f, -1, 1, Color.LTGRAY);
    }

    private void setNormalStyle(TextView txt) {
        txt.setText("");
        txt.setTextColor(Color.BLACK);
        txt.setTextSize(14);
    }
    /**
     * Redraws at once when the map is already known; otherwise it asks the map fragment added in
     * onCreateView to call onMapReady when ready. With neither present it does nothing.
     */
    private void setUpMapIfNeeded() {
        if (mMap != null) {
            onMapReady(mMap);
        } else if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }
    /**
     * Runs as the "showCertificate" reflective task. It downloads the certificate for the bundle's
     * itemId, choosing the SMS or call type from the bundle's serviceType string, and opens
     * ActivityViewCertificate with the same bundle plus destinationPath. If no file exists at the
     * returned path, an error dialog is shown through showDialogOnUiThread.
     */
    private void showCertificate(RecordDetailFragment recordDetailFragment, Bundle bundle) {
        long itemId = bundle.getLong("itemId");
        String pin = bundle.getString("pin");
        // The type comes from the bundle's string value, not from the serviceType field.
        EvtariaService.ItemType itemtype = bundle.getString("serviceType").equals(RecordDetail.ServiceTypeEnum.eTestigoSms.getValue()) ? EvtariaService.ItemType.SMS : EvtariaService.ItemType.CALL;
        String destinationPath = EvtariaService.getInstance().downloadCertificate(itemId, itemtype);
        // Verifica si el archivo existe
        File file = new File(destinationPath);
        if (file.exists()) {
            // Si el archivo existe, inicia la actividad para ver el certificado
            Intent intent = new Intent(getContext(), ActivityViewCertificate.class);
            bundle.putString("destinationPath", destinationPath);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            AppUtils.showDialogOnUiThread(recordDetailFragment.getContext(), "Error", getResources().getString(R.string.app_no_data_to_show)
                    , AppUtils.ButtonType.ACCEPT, null);
        }
    }

    /**
     * Checks run in order: an uncertified record shows the "certify first" dialog; missing
     * permissions are requested and the method returns; otherwise a bundle is built from the
     * fragment's own fields and the showCertificate task is queued. A grant reported under
     * CODE_CERTIFICATE calls this method again from onRequestPermissionsResult.
     */
    private void showCertificateAsync() {
        // Verifica si el certificado no está disponible
        if (recordDetail.getCertificateGUID().equals(EvtariaSettings.getInstance().getStringResource(R.string.text_not_certified))) {
            AppUtils.showSimpleDialog(
                    getActivity(),
                    getResources().getString(R.string.error_dialog_header),
                    getResources().getString(R.string.text_certify_first),
                    AppUtils.ButtonType.ACCEPT
            );
            return;
        }

        // Verifica si ya tiene los permisos necesarios
        if (!PermissionUtils.hasPermission(getContext())) {
            // Si no tiene permisos, solicitarlos
            PermissionUtils.requestDefaultPermissions(this);
            return; // Salir para esperar a que el usuario conceda los permisos
        }

        // Si tiene permisos, continua con la lógica de mostrar el certificado
        Bundle bundle = new Bundle();
        // These keys are the ones showCertificate reads back; the bundle is then passed on whole
        // to ActivityViewCertificate.
        bundle.putLong("itemId", recordId);
        bundle.putString("pin", pin);
        bundle.putString("serviceType", serviceType.getValue());
        bundle.putString("contactName", contactName);

        // Usar Task Reflexivo
        ReflectiveMethodTask mTask = new ReflectiveMethodTask(getResources(), this, "showCertificate",
                new Object[]{this, bundle});
        // The fragment and the bundle are passed as the two arguments of showCertificate.
        mAsyncTaskManager.execute(mTask);
    }

    /**
     * Runs as the "showTranscriptionPdf" reflective task. It checks permissions itself and, if
     * they are missing, requests them under CODE_TRANSCRIPTION, whose grant queues this task
     * again. Otherwise it downloads the transcription and opens ActivityViewTranscription, or
     * shows an error when no file exists at the returned path.
     */
    private void showTranscriptionPdf(RecordDetailFragment recordDetailFragment, Bundle bundle) {
        if (!PermissionUtils.hasPermission(getContext())) {
            // Si no tiene permisos, solicitarlos
            PermissionUtils.requestPermissions(this, PermissionUtils.CODE_TRANSCRIPTION);
            return;
        }

        long itemId = bundle.getLong("itemId");

        // Transcriptions are fetched through downloadCertificate with the TRANSCRIPTION item type.
        String destinationPath = EvtariaService.getInstance().downloadCertificate(itemId, EvtariaService.ItemType.TRANSCRIPTION);

        File file = new File(destinationPath);
        if (!file.exists()) {
            AppUtils.showDialogOnUiThread(getContext(), "Error", getResources().getString(R.string.app_no_data_to_show)
                    , AppUtils.ButtonType.ACCEPT, null);
        } else {
            Intent intent = new Intent(getContext(), ActivityViewTranscription.class);
            // A fresh bundle is used, so the viewer receives only destinationPath and not the
            // itemId.
            Bundle bundleAux = new Bundle();
            bundleAux.putString("destinationPath", destinationPath);
            intent.putExtras(bundleAux);
            startActivity(intent);
        }
    }

    /**
     * Only itemId is needed, because showTranscriptionPdf always downloads the TRANSCRIPTION item
     * type.
     */
    private void showTranscriptionPdfAsync() {
        Bundle bundle = new Bundle();
        bundle.putLong("itemId", recordId);

        //Usar Task Reflexivo
        ReflectiveMethodTask mTask = new ReflectiveMethodTask(getResources(), this, "showTranscriptionPdf",
                new Object[]{this, bundle});
        mAsyncTaskManager.execute(mTask);
    }

    /**
     * Chooses the action for a click on the transcription status. REJECTED and INPROCESS do
     * nothing, DONE opens the PDF, REQUESTED asks for confirmation with the background-processing
     * text, and any other status asks for confirmation showing the cost. A YES answer goes to
     * listenerRequestTranscription. Exceptions are logged.
     */
    private void transcribe(View view) {
        try {
            switch (recordDetail.getTranscriptionStatus()) {
                case REJECTED:
                case INPROCESS:
                    break;
                case DONE:
                    showTranscriptionPdfAsync();
                    break;
                case REQUESTED:
                    AppUtils.showConfirmDialog(
                            view.getContext(),
                            getResources().getString(R.string.transcription_confirmation_header),
                            getResources().getString(R.string.transcription_backGround),
                            AppUtils.ButtonType.YES,
                            AppUtils.ButtonType.NO,
                            listenerRequestTranscription);
                    break;
                default:
                    // Each literal "X" in the confirmation text is replaced by the cost; for
                    // example, a cost of 3 turns "costs X" into "costs 3".
                    AppUtils.showConfirmDialog(
                            view.getContext(),
                            getResources().getString(R.string.transcription_confirmation_header),
                            getResources().getString(R.string.transcription_confirmation).replace("X", recordDetail.getTranscriptionCost() + ""),
                            AppUtils.ButtonType.YES,
                            AppUtils.ButtonType.NO,
                            listenerRequestTranscription);
                    break;
            }
        } catch (Exception e) {
            Log.e(TAG, "Unexpected error: " + e.getMessage(), e);
        }
    }

    /**
     * Decides whether the e-mail can be sent, judging partly by the text currently shown in the
     * GUID label. A label ending in the timeout or rejected text returns silently, a label ending
     * in the task_error text shows "certificate not available", and an uncertified GUID shows
     * "certify first". Only then are permissions checked. A grant under CODE_EMAIL calls this
     * method again, so every check runs a second time before sendCertificateByEmail is queued.
     */
    public void cmdEmail() {
        if ((ctrlTextGUID.getText().toString().endsWith(EvtariaSettings.getInstance().getStringResource(R.string.text_timeout)))
                || (ctrlTextGUID.getText().toString().endsWith(EvtariaSettings.getInstance().getStringResource(R.string.text_rejected)))) {
            return;
        } else if (ctrlTextGUID.getText().toString().endsWith(EvtariaSettings.getInstance().getStringResource(R.string.task_error))) {
            AppUtils.showSimpleDialog(
                    getActivity(),
                    getResources().getString(R.string.error_dialog_header),
                    getResources().getString(R.string.error_cert_not_available),
                    AppUtils.ButtonType.ACCEPT
            );
            return;
        } else if (recordDetail.getCertificateGUID().equals(EvtariaSettings.getInstance().getStringResource(R.string.text_not_certified))) {
            AppUtils.showSimpleDialog(
                    getActivity(),
                    getResources().getString(R.string.error_dialog_header),
                    getResources().getString(R.string.text_certify_first),
                    AppUtils.ButtonType.ACCEPT
            );
            return;
        }
        if (!PermissionUtils.hasPermission(getContext())) {
            // Si no tiene permisos, solicitarlos
            PermissionUtils.requestPermissions(this, PermissionUtils.CODE_EMAIL);
        } else {
            mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "sendCertificateByEmail", null));
        }
    }
    /**
     * Getters return the values set through the setters, which are the ones used by the fetch and
     * by the actions.
     */
    public String getPin() {
        return pin;
    }

    public long getRecordId() {
        return recordId;
    }

    public RecordDetail.ServiceTypeEnum getServiceType() {
        return serviceType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The task handler and the control lookups depend on this view, so inflation must come
        // first.
        view = inflater.inflate(R.layout.fragment_record_detail, container, false);
        mAsyncTaskManager = new ProgressTaskHandler(view.getContext(), this);
        ctrlExtraContainer = view.findViewById(R.id.record_detail_location_container);
        ctrlDetailContainer = view.findViewById(R.id.record_detail_container);
        initializeControls();
        // Runs after initializeControls, because a reused detail is rendered right away into those
        // controls.
        asyncGetDetail();
        // All three buttons share onClickListener, which tells them apart by each view's tag.
        view.findViewById(R.id.record_detail_button_play).setOnClickListener(onClickListener);
        view.findViewById(R.id.record_detail_button_view_certification).setOnClickListener(onClickListener);
        view.findViewById(R.id.record_detail_button_send_email).setOnClickListener(onClickListener);
        // The map fragment is added to the location container only once per fragment instance. The
        // commit is asynchronous, and the map arrives later through getMapAsync in
        // setUpMapIfNeeded.
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getChildFragmentManager().beginTransaction().add(ctrlExtraContainer.getId(), mapFragment).commit();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the location as string coordinates: index 0 is latitude, 1 is longitude and 2 is the
     * radius in metres. A value that cannot be parsed throws NumberFormatException. A radius below
     * 50 gives zoom 17, otherwise 16, so a radius of 35 zooms to 17 and a radius of 120 to 16. The
     * marker is titled with the destination number.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        if ((recordDetail != null) && (recordDetail.isLocated())) {
            String[] cords = recordDetail.getGpsLocationCords();
            float radius = Float.parseFloat(cords[2]);
            // Determinar el nivel de zoom basado en el radio
            float zoomLevel = (radius < 50)? 17 : 16;

            LatLng myLocation = new LatLng(Double.parseDouble(cords[0]), Double.parseDouble(cords[1]));
            CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(myLocation)
                    .zoom(zoomLevel)
                    .build());
            mMap.addMarker(new MarkerOptions().position(myLocation).title(recordDetail.getDestinationNumber()));
            mMap.moveCamera(cu);
            // The circle's minimum 20 m radius applies only to the drawing; the zoom decision uses
            // the raw radius.
            addCircleToMap(mMap, myLocation, radius);
            ctrlExtraContainer.setVisibility(View.VISIBLE);
        } else {
            // Without a location, the map container stays hidden and only the no-GPS icon is
            // shown.
            ctrlNoGpsLocation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each request code re-runs its own action when the first grant result is PERMISSION_GRANTED;
     * a denial is only logged. Only the first entry of grantResults is examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionUtils.CODE_CERTIFICATE) {
            // Si todos los permisos fueron concedidos, proceder con la acción correspondiente
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Aquí ya tienes los permisos, realiza la acción que requiere los permisos
                Log.i(TAG, "Permissions granted to requestCode: " + requestCode);
                showCertificateAsync();
            } else {
                // Los permisos fueron denegados, muestra un mensaje o solicita nuevamente
                Log.i(TAG, "Permissions denied to requestCode: " + requestCode);
            }
        }
        if (requestCode == PermissionUtils.CODE_EMAIL) {
            // Si todos los permisos fueron concedidos, proceder con la acción correspondiente
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Aquí ya tienes los permisos, realiza la acción que requiere los permisos
                Log.i(TAG, "Permissions granted to requestCode: " + requestCode);
                cmdEmail();
            } else {
                // Los permisos fueron denegados, muestra un mensaje o solicita nuevamente
                Log.i(TAG, "Permissions denied to requestCode: " + requestCode);
            }
        }
        if (requestCode == PermissionUtils.CODE_TRANSCRIPTION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Aquí ya tienes los permisos, realiza la acción que requiere los permisos
                Log.i(TAG, "Permissions granted to requestCode: " + requestCode);
                showTranscriptionPdfAsync();
            } else {
                // Los permisos fueron denegados, muestra un mensaje o solicita nuevamente
                Log.i(TAG, "Permissions denied to requestCode: " + requestCode);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the detail fetch is followed up here; the other tasks show their results themselves.
     */
    @Override
    public void onTaskComplete(ReflectiveMethodTask task) {
        String method = task.getMethodName();
        if (method.equals("getDetailService")) {
            generateDetail();
        }
    }

    /**
     * Opens the audio player with the fragment's own id, pin and service type, not those of
     * recordDetail. The id is passed as a string, and the parameter is unused because it shadows
     * the view field, which is why this.view supplies the context.
     */
    public void playAudio(View view) {
        Intent intent = new Intent(this.view.getContext(), ActivityPlayAudio.class);
        Bundle bundle = new Bundle();
        bundle.putString("serviceType", serviceType.getValue());
        bundle.putString("id", recordId + "");
        bundle.putString("pin", pin);
        bundle.putString("contactName", contactName);
        bundle.putString("phoneNumberContact", realDestination);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * The setters must be called before onCreateView, because asyncGetDetail reads these values
     * there.
     */
    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setServiceType(RecordDetail.ServiceTypeEnum serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Manejador de los eventos clic.
     */
    public View.OnClickListener onClickListener = view -> {
        // The tag is cast to String; views without a tag, or with a tag other than "play", "view"
        // or "send", do nothing.
        Object tag = view.getTag();
        if (tag != null) {
            switch ((String) tag) {
                case "play":
                    playAudio(view);
                    break;
                case "view":
                    RecordDetailFragment.this.showCertificateAsync();
                    break;
                case "send":
                    RecordDetailFragment.this.cmdEmail();
                    break;
            }
        }
    };
    /**
     * Listener de confirmación de transcripción de llamada.
     */
    public DialogInterface.OnClickListener listenerRequestTranscription = (dialog, which) -> {
        // Only the YES button queues requestTranscription; any other answer just closes the
        // dialog.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), RecordDetailFragment.this, "requestTranscription", null));
        }
    };
}
