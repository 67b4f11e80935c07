/*
 * Lists records kept in two static lists that every instance shares: the full list and a favorites
 * list holding the same RecordDetail objects. onResume starts a background load when the full list
 * is empty; when that load or a save finishes, onTaskComplete rebuilds the adapter from a copy of
 * whichever list the filter picks. The strings passed in asyncUpdateList and
 * asyncUpdateCallsDetail are the names of the private methods getTransactionListService and
 * updateCallsDetail, so renaming either method means changing the string too. Every button goes
 * through one listener that switches on the view tag. Tapping an expired record opens a custody
 * purchase dialog instead of the detail screen.
 */
package unnamed;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.Custody;
import es.evtaria.burovozapp.entities.RecordDetail;
import es.evtaria.burovozapp.fragmentTabs.TabManager;
import es.evtaria.burovozapp.services.EvtariaService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Shows the record list with an all/favorites filter and an edition mode for changing several
 * records at once. Loading and saving run through ProgressTaskHandler, which calls private methods by
 * name.
 */
public class TransactionListFragment extends BaseFragment implements OnTaskCompleteListener {

    private static final String TAG = TransactionListFragment.class.getSimpleName();

    /**
     * Static monitor that serializes runs of getTransactionListService across all instances while
     * the shared list is cleared and refilled.
     */
    private static final Object locker = new Object();

    /**
     * Set in onCreate to the most recently created instance; the static cancelEditionMode and the
     * button listener reach the fragment through it.
     */
    public static TransactionListFragment _instance = null;

    /**
     * true shows CertificatesList, false shows CertificatesListFav; it also sets which toggle is
     * checked.
     */
    public boolean filterAll = true; // all or favorites

    public boolean editionMode = false;

    /**
     * Created in onCreateView, so asyncUpdateList and asyncUpdateCallsDetail need the view to
     * exist.
     */
    private ProgressTaskHandler mAsyncTaskManager;

    /**
     * Replaced on every generateList; finalizeEditionMode reads the selection from the current
     * one.
     */
    public RecordListAdapter adapter;

    /**
     * Static, so the loaded data survives fragment recreation; the favorites list is rebuilt from
     * this one by generateFavoritesList.
     */
    public static ArrayList<RecordDetail> CertificatesList = new ArrayList<RecordDetail>();
    public static ArrayList<RecordDetail> CertificatesListFav = new ArrayList<RecordDetail>();

    /** Empties the loaded records, so that the Certificates tab loads them again when it shows. */
    public static void resetList() {
        if (CertificatesList != null) CertificatesList.clear();
        if (CertificatesListFav != null) CertificatesListFav.clear();
    }
    /**
     * null after a load that reported no error; otherwise the message that onTaskComplete shows.
     */
    private static String getCertificatesResult = null;

    private ToggleButton ctrlButtonFilterAll, ctrlButtonFilterFav;

    /**
     * Inflated root; every findViewById here goes through it, so those methods require
     * onCreateView to have run.
     */
    private View view;

    /**
     * Cleared on each tap; holds the code typed into the PIN dialog once accepted.
     */
    private String pin = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.transaction_list, container, false);
        TextView menu = (TextView) view.findViewById(R.id.detail_list_menu);
        menu.setBackgroundColor(EvtariaSettings.getInstance().getAccentColor());
        mAsyncTaskManager = new ProgressTaskHandler(view.getContext(), this);
        ListView list = (ListView) view.findViewById(R.id.employeeList);
        list.setCacheColorHint(Color.TRANSPARENT);
        list.setFooterDividersEnabled(true);//enable the divider above the footer for all list views
        // A blank footer gives the divider enabled above a footer something to sit above; it shows
        // nothing itself.
        View footerView = new View(list.getContext());
        list.addFooterView(footerView);
        ctrlButtonFilterAll = (ToggleButton) view.findViewById(R.id.ctrlButtonFilterAll);
        ctrlButtonFilterFav = (ToggleButton) view.findViewById(R.id.ctrlButtonFilterFav);
        // Toggles start from filterAll, which keeps its value for as long as this instance exists.
        ctrlButtonFilterAll.setChecked(filterAll);
        ctrlButtonFilterFav.setChecked(!filterAll);
        // The shared listener dispatches on each view's tag string, so these buttons need tags its
        // switch handles.
        view.findViewById(R.id.ctrlButtonRefresh).setOnClickListener(buttonsClickListener);
        view.findViewById(R.id.ctrlButtonEdit).setOnClickListener(buttonsClickListener);
        view.findViewById(R.id.ctrlButtonEditCancel).setOnClickListener(buttonsClickListener);
        ctrlButtonFilterAll.setOnClickListener(buttonsClickListener);
        ctrlButtonFilterFav.setOnClickListener(buttonsClickListener);
        return view;
    }

    @Override
    public void onResume() {
        // Lists are recreated if null before any size check or copy reads them.
        if (CertificatesList == null) {
            CertificatesList = new ArrayList<RecordDetail>();
        }
        if (CertificatesListFav == null) {
            CertificatesListFav = new ArrayList<RecordDetail>();
        }
        if (CertificatesList.size() == 0) {
            // Only an empty list triggers a load; generateList below shows the current data at
            // once, and onTaskComplete rebuilds it once the load ends.
            asyncUpdateList(null);
        }
        generateList();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (isEditionMode()) {
            // Leaving the screen in edition mode takes the cancel path, so no save is sent.
            finalizeEditionMode(false);
        }
        super.onPause();
    }

    @Override
    public void onTaskComplete(ReflectiveMethodTask task) {
        // Runs after both load and save tasks; whichever finished, a non-null
        // getCertificatesResult is shown before the rebuild.
        if (getCertificatesResult != null) {
            AppUtils.showSimpleDialog(getActivity(), "Error", getCertificatesResult, AppUtils.ButtonType.ACCEPT);
        }
        generateList();
    }

    /**
     * Returns true only when it actually closed edition mode, taking the cancel path.
     */
    public static boolean cancelEditionMode() {
        if (_instance != null && _instance.isEditionMode()) {
            _instance.finalizeEditionMode(false);
            return true;
        }
        return false;
    }

    public void generateList() {
        // Returns early while detached, since resources and the activity are needed below.
        if (getActivity() == null)
            return;
        ListView list = (ListView) view.findViewById(R.id.employeeList);
        ArrayList<RecordDetail> data = filterAll ? CertificatesList : CertificatesListFav;
        // The edit button shows only when the first record has a positive id; a list holding just
        // the id-0 placeholder from an empty load hides it.
        if (data != null && data.size() > 0 && data.get(0).getId() > 0) {
            view.findViewById(R.id.ctrlButtonEdit).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.ctrlButtonEdit).setVisibility(View.INVISIBLE);
        }
        // The adapter gets a copy, so later changes to the static lists do not alter the rows
        // until the next rebuild.
        adapter = new RecordListAdapter(getActivity(), new ArrayList<>(data));
        adapter.setSelectionMode(editionMode);
        list.setAdapter(adapter);
        if (!editionMode) {
            list.setOnItemLongClickListener(null);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    RecordDetail detail = (RecordDetail) parent.getItemAtPosition(position);
                    // Rows with id 0 or less, such as the placeholder, ignore taps.
                    if (detail.getId() > 0) {
                        performOnClick(detail);
                    }
                }
            });
        } else {
            // In edition mode rows get no click listener.
            list.setOnItemClickListener(null);
        }
    }

    /**
     * Records without a manual PIN open directly with an empty PIN; otherwise a numeric code is
     * asked for first.
     */
    public void performOnClick(final RecordDetail detail) {
        pin = "";
        if (!detail.isManualPin()) {
            viewDetail(detail, pin);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(getResources().getString(R.string._pin_code));
            builder.setMessage(getResources().getString(R.string._code_detail_ask));

            final EditText input = new EditText(view.getContext());
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            builder.setView(input);

            builder.setPositiveButton(AppUtils.getButtonLabel(getActivity(), AppUtils.ButtonType.ACCEPT), (dialog, which) -> {
                String value = input.getText().toString();
                // Codes under three characters are rejected with a toast and nothing opens: "12"
                // fails, "123" opens the detail with that PIN.
                if (value.length() < 3) {
                    Toast.makeText(view.getContext(), getResources().getString(R.string._code_detail_length_error), Toast.LENGTH_SHORT).show();
                } else {
                    pin = value;
                    viewDetail(detail, value);
                }
            });
            builder.setNegativeButton(AppUtils.getButtonLabel(getActivity(), AppUtils.ButtonType.CANCEL), (dialog, which) -> {
            });
            builder.show();
            AppUtils.focusAndShowKeyboard(input);
        }
    }

    /**
     * Does nothing unless edition mode is on. It restores the toolbar, then with true saves the
     * selected records and drops the deleted ones, or with false calls applySelectionChanges;
     * either way the list is rebuilt.
     */
    private void finalizeEditionMode(Boolean updateProperties) {
        if (editionMode) {
            editionMode = false;
            Button center = (Button) view.findViewById(R.id.ctrlButtonEdit);
            Button cancel = (Button) view.findViewById(R.id.ctrlButtonEditCancel);
            ImageButton right = (ImageButton) view.findViewById(R.id.ctrlButtonRefresh);
            center.setText(getResources().getString(R.string.ButtonEdit));
            // Tag goes back to "EDIT" so the next press of this button enters edition mode again.
            center.setTag("EDIT");
            cancel.setVisibility(View.INVISIBLE);
            right.setVisibility(View.VISIBLE);

            if (updateProperties) {
                ArrayList<RecordDetail> data = adapter.getSelectedRecords();
                // Nothing is sent when nothing is selected.
                if (data.size() > 0) {
                    // The save task gets its own ArrayList, separate from data, which the loop
                    // below still reads.
                    asyncUpdateCallsDetail(new ArrayList<>(data));
                    // refresh CertificatesList
                    for (int i=0; i < data.size(); i++) {
                        RecordDetail detail = data.get(i);
                        if (detail.isDeleted()) {
                            // ArrayList.remove(Object) removes the first element equal to detail.
                            CertificatesList.remove(detail);
                        }
                    }
                    // refresh Favorites
                    generateFavoritesList();
                    adapter.clearSelection();
                }
            } else
                adapter.applySelectionChanges();

            generateList();
        }
    }

    /**
     * Clears and refills the favorites in the full list's order, holding the same objects.
     */
    private void generateFavoritesList() {
        CertificatesListFav.clear();
        for (int i = 0; i < CertificatesList.size(); i++) {
            RecordDetail cert = CertificatesList.get(i);
            if (cert.isFavorite()) CertificatesListFav.add(cert);
        }

    }

    /**
     * Clears the shared list and lets the service fill it; the service returns an error message or
     * null.
     */
    private void getTransactionListService() {
        synchronized (locker) {
            getCertificatesResult = null;
            CertificatesList.clear();
            if ((getCertificatesResult = EvtariaService.getInstance().loadCertifiedItems(CertificatesList)) == null
                    && CertificatesList.size() == 0) {
                // No error and no records leaves one id-0 placeholder marked favorite, so it
                // appears under both filters.
                RecordDetail item = new RecordDetail();
                item.setId(0);
                item.setFavorite(true);
                item.setDestinationNumber(!StringUtils.isEmpty("") ? getResources().getString(R.string._no_session) : "");
                CertificatesList.add(item);
            }

            else {
                // This branch runs when records were loaded and also when an error came back,
                // since the condition above needs both no error and an empty list.
                SessionManager.getInstance().getToken();
                ContactLookup.refresh();
                for (int i=0; i < CertificatesList.size(); i++) {
                    RecordDetail rec = CertificatesList.get(i);
                    if (rec.isFavorite()) CertificatesListFav.add(rec);
                }
            }
            // Rebuilds the favorites from scratch, so whatever the branch above appended ends up
            // as one entry per favorite.
            generateFavoritesList();
        }
    }

    private void showCustody(final RecordDetail record) {
        // Records of service type eTestigoSms get no custody dialog.
        if (record.getServiceType().equals(RecordDetail.ServiceTypeEnum.eTestigoSms))
            return;
        List<Integer> keys = Arrays.asList(1, 2, 4, 10);
        // Key 0 asks for the options; a later call with a chosen key buys that option.
        Custody custody = EvtariaService.getInstance().getCustody(record.getId(), 0);
        if (custody.isSuccess()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(getResources().getString(R.string._custody));
            builder.setMessage(getResources().getString(R.string._custody_message));
            // Sized to the whole cost map, but only entries with keys 1, 2, 4 or 10 become
            // buttons, in the map's iteration order.
            RadioButton[] rb = new RadioButton[custody.getMapCost().size()];
            final RadioGroup rg = new RadioGroup(this.getContext()); //create the RadioGroup
            rg.setOrientation(RadioGroup.VERTICAL);
            // Premium accounts count as 99999 credit; otherwise the credit string is parsed with a
            // comma taken as the decimal point, so "12,50" gives 12.5.
            double credit = EvtariaSettings.getInstance().isPremium()
                    ? 99999 : Double.parseDouble(EvtariaSettings.getInstance().getCredit().replace(",", "."));
            int idx = 0;
            for (Map.Entry<Integer, Double> entry : custody.getMapCost().entrySet()) {
                if (!keys.contains(entry.getKey()))
                    continue;
                rb[idx] = new RadioButton(this.getContext());
                rb[idx].setTag(entry.getKey());
                rb[idx].setId(idx + 100);
                if (entry.getKey() == 1) {
                    // Key 1 uses the days format with 6; other keys pass key / 2 and a plural
                    // suffix, so key 2 gives 1 and "", key 4 gives 2 and "s", key 10 gives 5 and
                    // "s".
                    rb[idx].setText(String.format(getResources().getString(R.string._custody_option_format_days),
                            6, entry.getValue()));
                } else
                    rb[idx].setText(String.format(getResources().getString(R.string._custody_option_format),
                            entry.getKey() / 2, entry.getKey() == 2 ? "" : "s", entry.getValue()));
                if (credit < entry.getValue()) {
                    String noFunds = " (" + String.format(getResources().getString(R.string._insufficient_funds)) + ")";
                    rb[idx].setText(rb[idx].getText() + noFunds);
                    // Tag -1 marks an option the credit cannot cover.
                    rb[idx].setTag(-1);
                }
                // The first option and every affordable one are checked in turn, so the last
                // affordable one stays selected; with credit 10 and costs 5, 8 and 20, the second
                // is selected and the third is marked as lacking funds.
                if (idx == 0 || credit >= entry.getValue()) {
                    rb[idx].setChecked(true);
                    rb[idx].setSelected(true);
                    rg.check(rb[idx].getId());
                }
                rg.addView(rb[idx]);
                idx++;
            }

            builder.setView(rg);

            builder.setPositiveButton(AppUtils.getButtonLabel(getActivity(), AppUtils.ButtonType.ACCEPT), (dialog, which) -> {
                int rid = rg.indexOfChild(rg.findViewById(rg.getCheckedRadioButtonId()));
                RadioButton btn = (RadioButton) rg.getChildAt(rid);
                // The tag is the custody key, or -1 for an unaffordable option.
                int keyCustody = (int) btn.getTag();
                if (keyCustody > 0) {
                    Custody custody1 = EvtariaService.getInstance().getCustody(record.getId(), keyCustody);
                    if (custody1.isSuccess()) {
                        // After a purchase the error and shared list are cleared and a fresh load
                        // starts.
                        getCertificatesResult = null;
                        CertificatesList.clear();
                        asyncUpdateList(null);
                    } else {
                        AppUtils.showSimpleDialog(getContext(), getResources().getString(R.string._custody),
                                getResources().getString(R.string._custody_unable), AppUtils.ButtonType.ACCEPT);
                    }
                } else
                    AppUtils.showSimpleDialog(getContext(), getResources().getString(R.string._custody),
                            getResources().getString(R.string._custody_no_funds), AppUtils.ButtonType.ACCEPT);
                for (int i = 0; i < rg.getChildCount(); i++)
                    rg.removeView(rb[i]);
                builder.setView(null);
            });
            builder.setNegativeButton(AppUtils.getButtonLabel(getActivity(), AppUtils.ButtonType.CANCEL), (dialog, which) -> {
                for (int i = 0; i < rg.getChildCount(); i++)
                    rg.removeView(rb[i]);
                builder.setView(null);
            });

            builder.show();
        }
    }

    /**
     * Runs as the background save task queued by asyncUpdateCallsDetail.
     */
    private void updateCallsDetail(ArrayList<RecordDetail> data) {
        EvtariaService.getInstance().setItemProperties(data);
   }

    private void viewDetail(RecordDetail record, String withPin) {
        // Expired records open the custody dialog instead of the detail screen.
        if (record.isExpired()) {
            showCustody(record);
        } else {
            RecordDetailFragment frag = new RecordDetailFragment();
            frag.setRecordId(record.getId());
            frag.setPin(withPin);
            frag.setServiceType(record.getServiceType());
            // The detail fragment receives the record id, PIN and service type and replaces this
            // one under the tag "ViewDetail".
            TabManager.switchFragment(this, frag, "ViewDetail", true);
        }
    }

    public Boolean isEditionMode() {
        return editionMode;
    }

    public void asyncUpdateList(View view) {
        // Queues getTransactionListService on the task handler; onTaskComplete handles the result.
        mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "getTransactionListService", null));
    }

    private void asyncUpdateCallsDetail(ArrayList<RecordDetail> data) {
        // Queues updateCallsDetail with data as its only argument.
        mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "updateCallsDetail", new Object[]{data}));
    }

    public View.OnClickListener buttonsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Every button wired to this listener needs a non-null tag.
            String tag = view.getTag().toString();
            Button center = TransactionListFragment.this.view.findViewById(R.id.ctrlButtonEdit);
            Button cancel = TransactionListFragment.this.view.findViewById(R.id.ctrlButtonEditCancel);
            ImageButton right = TransactionListFragment.this.view.findViewById(R.id.ctrlButtonRefresh);
            switch (tag) {
                case "EDIT":
                    // EDIT only enters edition mode; the button's label and tag turn to "OK", so
                    // the next press saves.
                    if (!editionMode) {
                        editionMode = true;
                        center.setText("OK");
                        center.setTag("OK");
                        cancel.setVisibility(View.VISIBLE);
                        right.setVisibility(View.INVISIBLE);
                        // Rebuilds through _instance, the most recently created fragment.
                        _instance.generateList();
                    }
                    break;
                case "ALL":
                case "FAVORITES":
                    boolean filterNew = tag.equals("ALL");
                    // The list is rebuilt only when the filter changes.
                    if (filterNew != filterAll) {
                        filterAll = tag.equals("ALL");
                        _instance.generateList();
                    }
                    // Both toggles are re-synced every time because a ToggleButton flips its own
                    // state on click; pressing the already active one would otherwise uncheck it.
                    ctrlButtonFilterAll.setChecked(filterAll);
                    ctrlButtonFilterFav.setChecked(!filterAll);
                    break;
                case "OK":
                case "CANCEL":
                    // "OK" saves the selection, "CANCEL" discards it.
                    finalizeEditionMode(tag.equals("OK"));
                    break;
                case "REFRESH":
                    asyncUpdateList(view);
                    break;
            }
        }
    };
}
