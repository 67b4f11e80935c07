/*
 * Binds each RecordDetail to a freshly inflated row showing title, date, duration and composited
 * status icons, and in selection mode lets the user toggle the deleted or favorite flag or edit an
 * alias per row. Row widgets carry tags made of an action letter and the row position, and every
 * click path parses that tag in handleAction, which looks up the record in records and dispatches.
 * Before a record is changed, addToSelection stores a Clone keyed by its id in selectedBackups, so
 * applySelectionChanges can later copy alias, deleted and favorite values from those clones back
 * onto the records and then empty the selection. Rendered bitmaps are kept in a static iconCache
 * shared by all adapter instances.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.RecordDetail;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class RecordListAdapter extends ArrayAdapter<RecordDetail> {
    public final Activity activity;
    public final String today;
    /**
     * Slots below 256 hold status icons from drawStatusIcon, indexed by ordinal times 32 plus five
     * flag bits, and slots from 256 hold tinted transcription icons at 256 plus the status type;
     * nothing in this class resets an entry once it is filled.
     */
    public static final Bitmap[] iconCache = new Bitmap[256+16];
    /**
     * The same list handed to the superclass; getView and handleAction index it by position, so
     * the positions stored in tags only match while this list matches what is displayed.
     */
    public ArrayList<RecordDetail> records = new ArrayList<>();
    /**
     * Records touched since the last clearSelection, in touch order; membership is decided by
     * contains, which relies on RecordDetail equality.
     */
    public final ArrayList<RecordDetail> selectedRecords = new ArrayList<>();
    /**
     * Clones taken before the first change to each selected record, keyed by the record id as a
     * string.
     */
    public final HashMap<String, RecordDetail> selectedBackups = new HashMap<>();
    /**
     * Only when true does getView show the action icon and attach listeners, so outside selection
     * mode the rows do not react to these clicks.
     */
    public Boolean selectionMode = false;
    /**
     * Created once in the constructor and shared by every row; each reads the target row from the
     * clicked view's tag rather than holding a position.
     */
    public final View.OnClickListener iconClickListener;
    public final View.OnLongClickListener longClickListener;
    public final View.OnClickListener actionClickListener;
    /**
     * today is computed once here, in the dd/MM/yyyy form that getView compares with the first ten
     * characters of each record date.
     */
    public RecordListAdapter(Activity parentIn, ArrayList<RecordDetail> inRecords) {
        super(parentIn, R.layout.record_detail_layout, inRecords);

        iconClickListener = view -> onIconClick(view);
        actionClickListener = view -> onActionClick(view);
        longClickListener = view -> onItemLongClick(view);
        activity = parentIn;
        records = inRecords;
        today = formatToday();
    }

    private void onActionClick(View view) {
        handleAction(view, false);
    }

    private void onIconClick(View view) {
        handleAction(view, false);
    }

    /**
     * Returning false tells the framework the long click was not consumed.
     */
    private boolean onItemLongClick(View view) {
        handleAction(view, false);
        return false;
    }

    /**
     * Empties the list and the backups together so they stay paired; changes already made to the
     * records are kept as they are.
     */
    public void clearSelection() {
        selectedRecords.clear();
        selectedBackups.clear();
    }

    /**
     * Asks before marking a record deleted; only the positive button re-enters handleItemAction
     * with forceCall true, which skips this dialog and performs the toggle, while the negative
     * button shares the handler and does nothing. The view is captured so its tag still identifies
     * the row when the answer arrives.
     */
    public void confirmDelete(View view){
        final View viewSave = view;
        final AlertDialog.Builder confirm = new AlertDialog.Builder(activity);
        confirm.setTitle(activity.getResources().getString(R.string.confirm_common_title));
        confirm.setMessage(activity.getResources().getString(R.string.confirm_common_delete));
        DialogInterface.OnClickListener confirmHandler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE)
                    RecordListAdapter.handleItemAction(RecordListAdapter.this, viewSave, true);
            }
        };
        confirm.setPositiveButton(AppUtils.getButtonLabel(activity, AppUtils.ButtonType.ACCEPT), confirmHandler);
        confirm.setNegativeButton(AppUtils.getButtonLabel(activity, AppUtils.ButtonType.CANCEL), confirmHandler);
        confirm.show();
    }
    /**
     * A new row is inflated on every call instead of reusing the passed view, so tags, listeners,
     * background and visibility set for one record never carry over to another.
     */
    @Override
    public View getView(int position, View view, ViewGroup list) {
        LayoutInflater inflater    = activity.getLayoutInflater();
        RecordDetail r             = records.get(position);
        View         item          = inflater.inflate(R.layout.record_detail_layout, null);
        String       todayLabel    = EvtariaApp.getAppContext().getResources().getString(R.string.date_today);
        TextView     titulo        = item.findViewById(R.id.tituloFila);
        TextView     fecha         = item.findViewById(R.id.fechaFila);
        TextView     duracion      = item.findViewById(R.id.duracionFila);
        ImageView    actionIcon    = item.findViewById(R.id.actionIcon);
        ImageView    serviceIcon   = item.findViewById(R.id.tipoServicio);
        ImageView    favoritoIcon  = item.findViewById(R.id.favoritoIcon);
        ImageView    transcripIcon = item.findViewById(R.id.transcripcionIcon);

        titulo.setTextColor(Color.BLACK);
        // An id of 0 marks a placeholder row that shows only getDestinationNumber, with no date,
        // duration, listeners or service and favorite icons.
        if (r.getId() == 0) {
            titulo.setText(r.getDestinationNumber());
            fecha.setText("");
            duracion.setText("");
            serviceIcon.setVisibility(View.INVISIBLE);
            favoritoIcon.setVisibility(View.INVISIBLE);
        } else {
            titulo.setText(r.titleToShow());
            // The first ten characters of getDate must be the dd/MM/yyyy date; when they equal
            // today the label is followed by characters 11 to 15, the time part, otherwise only
            // the date shows, and a date shorter than ten characters throws.
            String recordDate = r.getDate().substring(0, 10);
            fecha.setText(recordDate.equals(today) ? todayLabel + " " + r.getDate().substring(11, 16) : recordDate);
            if (selectionMode) {
                actionIcon.setVisibility(View.VISIBLE);
                // Tags are an action letter plus the position, e.g. "D7" for the delete icon of
                // row 7, which handleAction splits back into 'D' and 7.
                actionIcon.setTag("D" + position);
                actionIcon.setOnClickListener(this.actionClickListener);
                serviceIcon.setPadding(0, 0, 0, 0);
                favoritoIcon.setImageResource(!r.isFavorite() ? R.drawable.ic_star_gray : R.drawable.ic_star_yellow);
                // Deleted records get a gray background and no favorite or title listeners, so
                // only the action icon can act on them, to restore them.
                if (r.isDeleted()) {
                    item.setBackgroundColor(Color.LTGRAY);
                } else {
                    favoritoIcon.setTag("F" + position);
                    favoritoIcon.setOnClickListener(this.iconClickListener);
                    titulo.setTag("T" + position);
                    titulo.setOnLongClickListener(this.longClickListener);
                }
            }
            // Expired rows replace the duration with an expired label, prefixed by the
            // marked_empty string for every type except eTestigoSms, paint date and duration red
            // and hide the favorite icon.
            if (r.isExpired()) {
                duracion.setText(r.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms) ?
                        activity.getResources().getString(R.string.expired_common) : String.format("%s %s", activity.getResources().getString(R.string.marked_empty), activity.getResources().getString(R.string.expired_common)));
                duracion.setTextColor(Color.RED);
                fecha.setTextColor(Color.RED);
                favoritoIcon.setVisibility(View.INVISIBLE);
            } else {
                duracion.setText(r.getLength());
            }
            drawStatusIcon(r, serviceIcon);
            // Only non-null statuses other than UNKNOWN and CANCELED get an icon; its tinted
            // bitmap is built once per status type at slot 256 plus the type, so types must stay
            // below 16 to fit the cache.
            if (r.getTranscriptionStatus() != null && r.getTranscriptionStatus() != RecordDetail.TranscriptionStatusEnum.UNKNOWN && r.getTranscriptionStatus() != RecordDetail.TranscriptionStatusEnum.CANCELED) {
                if (iconCache[256 + r.getTranscriptionStatus().getType()] == null) {
                    Bitmap base = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_transcription_icon);
                    iconCache[256 + r.getTranscriptionStatus().getType()] = BitmapTinter.tint(base, RecordDetail.TranscriptionStatusEnum.getColor(r.getTranscriptionStatus()));
                }
                transcripIcon.setImageBitmap(iconCache[256 + r.getTranscriptionStatus().getType()]);
            }
            else {
                transcripIcon.setVisibility(View.INVISIBLE);
            }
        }
        return item;
    }

    /**
     * Static forwarder used from the anonymous alias dialog listener.
     */
    public static void selectRecord(RecordListAdapter adapter, RecordDetail item){
        adapter.addToSelection(item);
    }

    /**
     * Static forwarder used from the anonymous delete confirmation listener.
     */
    public static void handleItemAction(RecordListAdapter adapter, View view, boolean forceCall){
        adapter.handleAction(view, forceCall);
    }

    /**
     * Copies alias, deleted and favorite from each backup onto its selected record, undoing the
     * edits made since selection, then refreshes and empties the selection; with nothing selected
     * it neither refreshes nor clears.
     */
    public void applySelectionChanges(){

        if (selectedRecords.size()>0) {
            for (int i = 0; i < selectedRecords.size(); i++) {
                RecordDetail oRecord = selectedRecords.get(i);
                RecordDetail oBackup = selectedBackups.get("" + oRecord.getId());
                oRecord.setAlias(oBackup.getAlias());
                oRecord.setDeleted(oBackup.isDeleted());
                oRecord.setFavorite(oBackup.isFavorite());
            }
            notifyDataSetChanged();
            clearSelection();
        }
    }

    /**
     * The tag must be one action letter followed by a decimal position, or parseInt throws. 'D' on
     * a record not yet deleted only opens the confirmation unless forced, while restoring a
     * deleted record needs no confirmation; 'T' opens the alias dialog unless forced and returns
     * without refreshing, since the dialog refreshes on accept; unknown letters return with no
     * change.
     */
    public final void handleAction(View view, boolean forceCall){
        String icono = view.getTag().toString();
        char action = icono.charAt(0);
        int position = Integer.parseInt(icono.substring(1));
        RecordDetail oRecord = records.get(position);
        switch (action){
            case 'D':
                if (!forceCall && !oRecord.isDeleted()){
                    confirmDelete(view);
                    return;
                }
                // Selecting before the toggle means the backup, taken on the record's first
                // selection, holds the value from before any edit.
                addToSelection(oRecord);
                oRecord.setDeleted(!oRecord.isDeleted());
                break;
            case 'F':
                addToSelection(oRecord);
                oRecord.setFavorite(!oRecord.isFavorite());
                break;
            case 'T':
                if (!forceCall)
                    showAliasDialog(oRecord, view);
                return;
            default:
                return;
        }
        notifyDataSetChanged();
    }

    /**
     * The field is prefilled with the current alias. On accept the record is selected first,
     * backing up its old alias, and then gets the trimmed text, so an entry of only spaces becomes
     * an empty alias; cancel changes nothing.
     */
    public void showAliasDialog(RecordDetail oRecord, View view){
        AlertDialog.Builder alias = new AlertDialog.Builder(activity);
        alias.setTitle(activity.getResources().getString(R.string.menu_item_rename));
        alias.setMessage(activity.getResources().getString(R.string.alias_edition_message));
        final EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        if (oRecord.getAlias() != null)
            input.setText(oRecord.getAlias());
        alias.setView(input);
        DialogInterface.OnClickListener aliasHandler = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    String sAlias = input.getText().toString();
                    RecordListAdapter.selectRecord(RecordListAdapter.this, oRecord);
                    oRecord.setAlias(sAlias.trim());
                    notifyDataSetChanged();
                }
            }
        };
        alias.setPositiveButton(AppUtils.getButtonLabel(activity, AppUtils.ButtonType.ACCEPT), aliasHandler);
        alias.setNegativeButton(AppUtils.getButtonLabel(activity, AppUtils.ButtonType.CANCEL), aliasHandler);
        alias.show();
    }

    /**
     * Composites the base icon for the service type with overlays: favorite drawn underneath the
     * base, a per-type badge at the top right, manual pin at the bottom center, location at the
     * bottom right, and certified at the bottom left, or at the bottom right for eTestigoSms.
     */
    public final void drawStatusIcon(RecordDetail record, ImageView icon) {
        Resources res = activity.getResources();
        int ordinal = record.getServiceType().ordinal();
        // One cached bitmap per combination of service type and status flags
        int index = (ordinal * 32) +
                (record.isRecord() ? 16 :0) +
                (record.isCertified() ? 8 : 0) +
                (record.isLocated() ? 4 : 0) +
                (record.isFavorite() ? 2 : 0) +
                (record.isManualPin() ? 1 : 0);
        // Example: ordinal 1 with isRecord and isFavorite set gives 32 + 16 + 2 = 50, so that
        // exact combination is drawn once and reused.
        if (iconCache[index] == null) {
            Bitmap base = BitmapFactory.decodeResource(res, record.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms) ? R.drawable.ic_ops_blue : record.isRecord() ? R.drawable.ic_ops_yellow : R.drawable.ic_ops_white);
            int x = base.getWidth();
            // Bottom overlays are placed at y minus their height, so with y one less than the
            // height they end one pixel above the bottom edge.
            int y = base.getHeight() - 1;
            // The result has the base icon's size and config, so overlays reaching past its edges
            // are clipped.
            Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), base.getConfig());
            Canvas c = new Canvas();
            c.setBitmap(result);
            if (record.isFavorite()) {
                c.drawBitmap(BitmapFactory.decodeResource(res, R.drawable.ic_note_star_stroke), 0f, 0f, null);
            }
            c.drawBitmap(base, 0f, 0f, null);
            if (!record.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms)) {
                // The badge is picked by ordinal from a three-entry array, so every type other
                // than eTestigoSms must have ordinal 0 to 2.
                Bitmap union = BitmapFactory.decodeResource(res, new int[]{R.drawable.ic_rec_gold, R.drawable.ic_rec_white, R.drawable.ic_rec_blue}[ordinal]);
                c.drawBitmap(union, x - union.getWidth() - 4, 2, null);
            }
            if (record.isManualPin()) {
                Bitmap flag = BitmapFactory.decodeResource(res, R.drawable.ic_toggle_on);
                c.drawBitmap(flag, (x - flag.getWidth())/2, y-flag.getHeight(), null);
            }
            if (record.isLocated()) {
                Bitmap union = BitmapFactory.decodeResource(res, R.drawable.ic_location);
                c.drawBitmap(union, x - union.getWidth(), y-union.getHeight(), null);
            }
            if (record.isCertified()) {
                Bitmap union = BitmapFactory.decodeResource(res, R.drawable.ic_certified);
                c.drawBitmap(union, record.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms) ? x-union.getWidth()-4 : 0, y-union.getHeight(), null);
            }
            iconCache[index] = result;
        }
        icon.setImageBitmap(iconCache[index]);
    }

    /**
     * Returns the live list, so callers see later changes and their own changes affect the
     * adapter.
     */
    public ArrayList<RecordDetail> getSelectedRecords() {
        return selectedRecords;
    }

    /**
     * Uses the same dd/MM/yyyy pattern that getView expects at the start of record dates.
     */
    public final String formatToday() {
        return (String) DateFormat.format("dd/MM/yyyy",  Calendar.getInstance().getTime());
    }

    /**
     * Only the first call for a record takes a backup, so repeated edits all revert to the state
     * before the first one.
     */
    public final void addToSelection(RecordDetail oRecord){
        if (!selectedRecords.contains(oRecord)){
            selectedRecords.add(oRecord);
            RecordDetail oBackup = oRecord.Clone();
            selectedBackups.put(""+oRecord.getId(), oBackup);
        }
    }

    /**
     * Rows pick up the new mode only when getView runs again.
     */
    public void setSelectionMode(Boolean enableMode){
        selectionMode = enableMode;
    }
}
