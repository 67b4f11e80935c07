/*
 * Shows the app's settings as one list of rows and applies each tap to the shared EvtariaSettings
 * object. onCreateView builds the row table once, binds it to an ItemAdapter and routes clicks by
 * row type. Links, videos and selectors are handled in the click listener; every other row goes to
 * changeConfigElement, which toggles local flags, opens activities or pushes the configuration to
 * the server. Server work runs as ReflectiveMethodTask jobs named by method. onTaskComplete
 * dispatches on that name to refresh the credit, redraw the server-driven rows, or roll back to
 * the backup taken before the change. updateListValues copies the settings into the rows and needs
 * createStructure to have filled ListItems first.
 */
package es.evtaria.burovozapp.fragmentTabs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.ItemAdapter;
import es.evtaria.burovozapp.ListItem;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.activities.ActivityChangePassword;
import es.evtaria.burovozapp.activities.ActivityInAppPurchase;
import es.evtaria.burovozapp.activities.ActivityIncomingCall;
import es.evtaria.burovozapp.activities.ActivityRedeemCode;
import es.evtaria.burovozapp.activities.ActivitySecondaryLine;
import es.evtaria.burovozapp.activities.ActivitySetPinLock;
import es.evtaria.burovozapp.activities.ActivityTutorial;
import es.evtaria.burovozapp.activities.ActivityWebView;
import es.evtaria.burovozapp.activities.ActivityWizard1;
import es.evtaria.burovozapp.services.EvtariaService;

import unnamed.AppUtils;
import unnamed.ProgressTaskHandler;
import unnamed.BaseFragment;
import unnamed.CallFlow;
import unnamed.ContactImageLoader;
import unnamed.GooglePlayUtils;
import unnamed.LocationTracker;
import unnamed.OnTaskCompleteListener;
import unnamed.PermissionUtils;
import unnamed.ReflectiveMethodTask;
import unnamed.SelectorDialog;
import unnamed.SessionManager;
import unnamed.StringUtils;

/**
 * Settings fragment. Contains the settings list of current software
 */
public class SettingsFragment extends BaseFragment implements OnTaskCompleteListener {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    /**
     * Row table shared by every instance of this fragment. createStructure fills it only while it
     * is null, so labels chosen at build time, such as the free or paid credit title, stay as
     * first built for as long as this static field lives.
     */
    private static ListItem[] ListItems = null;
    /**
     * Runs ReflectiveMethodTask jobs and reports back through onTaskComplete, because this
     * fragment is passed as the listener in onCreateView.
     */
    private ProgressTaskHandler mAsyncTaskManager;
    private View view;
    /**
     * Check icon of the last tapped BOOLEAN row. It is set in the click listener and reused by
     * changeConfigElement, doAction and the permission callbacks, which run later and need the
     * same row view.
     */
    private ImageView currentCheck = null;
    private TextView currentTVValue = null;
    /**
     * Last tapped row. The selector listener and doAction act on it, so a click must have set it
     * before they run.
     */
    private ListItem currentItem = null;
    private ItemAdapter adapter;
    private EvtariaSettings currentConf;
    /**
     * Copy of the settings taken at the start of every changeConfigElement; onTaskComplete
     * restores it when the server update returns an error text.
     */
    private EvtariaSettings backupConf = null;
    private ListView settingsListView;
    /**
     * Credit text last shown in the list. notifyCreditChange compares the freshly fetched credit
     * against it to decide whether the balance went up.
     */
    private String oldCredit;
    /**
     * When true the USER row shows the user name, when false the attempt count; each tap on that
     * row flips it.
     */
    private boolean userToggle = true;

    public SettingsFragment() {

    }

    /**
     * Asks for confirmation before adding the contact: only the YES button proceeds to
     * doAction(ADD_CONTACT), and NO leaves the row as it was. It is called directly when the
     * contacts permission is already held, and again after the permission is granted.
     */
    private void addEvtariaContact() {
        AppUtils.showCustomDialog(view.getContext(),
                getResources().getString(R.string.addContactRequest),
                getResources().getString(R.string.addContactText),
                AppUtils.ButtonType.YES, AppUtils.ButtonType.NO,
                (dialog, which) -> doAction(SettingKey.ADD_CONTACT), null);
    }

    /**
     * Una vez se tiene el permiso para añadir el módulo GPS en la peticiones, se realiza esta
     * operación
     *
     * @param state Si se activa o no
     */
    private void addLocationGps(boolean state) {
        // Stores the flag, applies it to the location tracker and redraws currentCheck, which must
        // still be the GPS row when this runs from the permission callback.
        currentConf.setGpsLocation(state);
        LocationTracker.getInstance().setLocationEnabled(state);
        ItemAdapter.setCheckIcon(currentCheck, state);
    }

    /**
     * Asynchronous request to server.getServerConfiguration () service
     */
    private void asyncGetServerConfiguration() {
        // The method name string is passed to the task and compared again in onTaskComplete, so
        // renaming getServerConfiguration means changing both strings.
        mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "getServerConfiguration", null));
    }

    /**
     * Asynchronous request to server server.updateServerConfiguration () service
     */
    private void asyncUpdateServerConfiguration() {
        // Queued after each server-side setting change. The result lands in
        // asyncUpdateSettingResult, and onTaskComplete rolls back when that result is non-null.
        mAsyncTaskManager.executeTask(new ReflectiveMethodTask(getResources(), this, "updateServerConfiguration", null), false);
    }

    private void changeConfigElement(ListItem item) {
        // Row keys are SettingKey names, so valueOf maps them back; a key that is not an enum
        // constant makes valueOf throw IllegalArgumentException.
        SettingKey key = SettingKey.valueOf(item.getKey());
        Intent i;
        backupConf = currentConf.clone(); //En cualquier caso, ante un cambio no deseado, siempre restauro al backup si algo no va bien
        switch (key) {
            case INFORMATION: //Information
                TabManager.switchFragment(this, new InfoFragment(), SettingKey.INFORMATION.toString(), true);
                break;
            case ENTRANTE: //Incoming call
                i = new Intent(getActivity(), ActivityIncomingCall.class);
                startActivity(i);
                break;
            case PIN_LOCK: //PIN lock
                // Toggles first so the icon shows the new state at once. Turning it on opens the
                // PIN setup screen with PinOperation NEW; turning it off clears the stored PIN to
                // an empty string.
                item.checked ^= true;
                ItemAdapter.setCheckIcon(currentCheck, item.checked);
                if (item.checked) {
                    i = new Intent(view.getContext(), ActivitySetPinLock.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PinOperation", "NEW");
                    i.putExtras(bundle);
                    startActivity(i);
                } else {
                    currentConf.setPinLock("");
                }
                break;
            case REDEEM: //Solicitar carga de saldo
                i = new Intent(view.getContext(), ActivityRedeemCode.class);
                startActivity(i);
                break;
            case USER: //Alterna entre el usuario y los intentos
                userToggle = !userToggle;
                // Rewrites only the label and changes no setting. For example, with 3 attempts the
                // first tap shows "3" and the next tap brings back the user name.
                ListItems[ListItem.findIndexByKey(ListItems, SettingKey.USER.toString())].setText(userToggle ? currentConf.getUsernameValue() : currentConf.getAttempts() + "");
                adapter.notifyDataSetChanged();
                break;
            case PASSWORD: //Cambiar password del usuario
                i = new Intent(view.getContext(), ActivityChangePassword.class);
                startActivity(i);
                break;
            case SESSION: //Cerrar sesion
                AppUtils.showCustomDialog(view.getContext(),
                        getResources().getString(R.string.logoutTitle),
                        getResources().getString(R.string.logoutMessage),
                        AppUtils.ButtonType.YES, AppUtils.ButtonType.NO,
                        (dialog, which) -> doAction(SettingKey.SESSION), null);
                break;
            case TUTORIAL:
                i = new Intent(view.getContext(), ActivityTutorial.class);
                startActivity(i);
                break;
            case PHONENUMBER: //Número de teléfono
                // With a secondary line, the tap asks whether to remove it, and the confirmed
                // removal is done in doAction(PHONENUMBER). Without one, the secondary line screen
                // opens only if the row is enabled.
                if (currentConf.hasSecondaryLine()) {
                    AppUtils.showCustomDialog(view.getContext(),
                            getResources().getString(R.string.secondaryLinePhoneMessageTitle),
                            getResources().getString(R.string.secondaryLinePhoneMessage),
                            AppUtils.ButtonType.YES, AppUtils.ButtonType.NO,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doAction(SettingKey.PHONENUMBER);
                                }
                            }, null);
                } else if (item.isEnabled()) {
                    i = new Intent(view.getContext(), ActivitySecondaryLine.class);
                    startActivity(i);
                }
                break;
            case CREDIT: //Tiempo de llamadas y créditos disponibles
                if (item.isEnabled()) {
                    // In debug mode the Google Play check is skipped, so the purchase screen opens
                    // anyway; a null context also skips the check instead of showing the error
                    // dialog.
                    if (!EvtariaSettings.getInstance().isDebugMode() && getContext() != null && !GooglePlayUtils.isAvailable(getContext())) {
                        AppUtils.showSimpleDialog(getContext(), "Google Play Error", getResources().getString(R.string.googlePlayWarn), AppUtils.ButtonType.CLOSE);
                    } else {
                        i = new Intent(getActivity(), ActivityInAppPurchase.class);
                        startActivity(i);
                    }
                }
                break;
            case MONITOR: //Tipo de acceso con el número presentación durante las llamadas entrantes
                // The selector has already stored the chosen value, and the check below reads it
                // back. Any value other than "2" shows a warning, but the dialog does not stop the
                // change from being sent to the server.
                currentConf.setMonitor(item.getSelectedValue());
                if (!currentConf.getMonitor().equals("2")) {
                    AppUtils.showSimpleDialog(getContext(),
                            getResources().getString(R.string.attention),
                            getResources().getString(R.string.monitorOffDialog),
                            AppUtils.ButtonType.CLOSE);
                }
                asyncUpdateServerConfiguration();
                break;
            case PRESENTATIONNUMBER: //Tipo de número de presentación durante las llamadas
                currentConf.setPresentationNumber(item.getSelectedValue());
                asyncUpdateServerConfiguration();
                break;
            case ADD_CONTACT: //Añadir EvtaRia a la agenda telefónica
                // An unchecked row starts the add flow, asking for the permission first if needed.
                // A checked row is only unchecked locally, without touching the address book.
                if (!item.checked) {
                    // Check Contacts permission is granted - if it is, add
                    // the contact, otherwise request the permission

                    if (!PermissionUtils.hasContactPermission(getContext())) {
                        PermissionUtils.requestContactPermission(this);
                    } else {
                        addEvtariaContact();
                    }
                } else {
                    item.checked = false;
                    ItemAdapter.setCheckIcon(currentCheck, false);
                    currentConf.setServiceContact(false);
                }
                break;
            case GPSLOCATION: //Adjuntar la posición del GPS a las llamadas que se realizan
                item.checked = !item.checked;
                // The flag flips before the permission check, so the icon updates only once
                // addLocationGps runs, either here or after the GPS permission is granted in
                // onRequestPermissionsResult.
                if (item.checked && !PermissionUtils.hasLocationPermission(getContext())) {
                    PermissionUtils.requestLocationPermission(this);
                } else {
                    addLocationGps(item.checked);
                }
                break;
            case LOCUTION: //Locución
                // LOCUTION, CERTIFY_ATTEMPS and STEREO each store the flag locally and then push
                // the whole configuration; if the update returns an error, onTaskComplete restores
                // backupConf.
                item.checked = !item.checked;
                currentConf.setLocution(item.checked);
                ItemAdapter.setCheckIcon(currentCheck, item.checked);
                asyncUpdateServerConfiguration();
                break;
            case CERTIFY_ATTEMPS: //Certificar intentos
                item.checked = !item.checked;
                currentConf.setCertifyCallAttempts(item.checked);
                ItemAdapter.setCheckIcon(currentCheck, item.checked);
                asyncUpdateServerConfiguration();
                break;
            case STEREO: //Estéreo
                item.checked = !item.checked;
                currentConf.setStereo(item.checked);
                ItemAdapter.setCheckIcon(currentCheck, item.checked);
                asyncUpdateServerConfiguration();
                break;
            case NOTIFICATIONS: //Notificaciones
                item.checked = !item.checked;
                // Notifications are stored only locally; no server update is queued for this row.
                currentConf.setNotifications(item.checked);
                ItemAdapter.setCheckIcon(currentCheck, item.checked);
                break;
        }
    }

    private void createStructure(Resources resources) {
        // Builds the rows only once. Later fragment instances reuse the static table and refresh
        // only its values, through updateListValues.
        if (ListItems != null) {
            return;
        }
        // Raw values for the monitor selector; localizeAll receives the same array to produce the
        // labels that are passed to the row alongside it.
        String[] monitorValues = new String[]{"2", "1"};
        String[] monitorKeys = EvtariaSettings.localizeAll(EvtariaSettings.SettingKey.monitor, monitorValues);
        // Values are taken from EvtariaService.Ownership so they match what
        // getPresentationMode().getValue() returns in updateListValues.
        String[] presentationModesValues = new String[]{EvtariaService.Ownership.own.getValue(), EvtariaService.Ownership.evtaria.getValue(), EvtariaService.Ownership.hidden.getValue()};
        String[] presentationModesKeys = EvtariaSettings.localizeAll(EvtariaSettings.SettingKey.presentationNumber, presentationModesValues);
        // The credit row title follows the free-credit state at build time only, since the table
        // is not rebuilt afterwards.
        String creditNameString = resources.getString(currentConf.isFreeCredit() ? R.string.freeCredit : R.string.creditSidebar);

        // Keyed rows use SettingKey names so that changeConfigElement's valueOf and findIndexByKey
        // can find them; the adapter receives the rows in this array order.
        ListItems = new ListItem[]{
                new ListItem(resources.getString(R.string.sidebarTitle)),

                new ListItem(
                        SettingKey.USER.toString(),
                        ListItem.ItemType.TEXT,
                        resources.getString(R.string.userSidebar)),

                new ListItem(
                        SettingKey.PHONENUMBER.toString(),
                        ListItem.ItemType.TEXT,
                        resources.getString(R.string.phoneNumberSidebar)),

                new ListItem(
                        SettingKey.CREDIT.toString(),
                        ListItem.ItemType.TEXT,
                        creditNameString),

                new ListItem(resources.getString(R.string.callSettings)),

                new ListItem(
                        SettingKey.MONITOR.toString(),
                        resources.getString(R.string.monitorSidebar),
                        currentConf.getSetting(EvtariaSettings.SettingKey.monitor),
                        monitorKeys,
                        monitorValues,
                        getActivity()),

                new ListItem(
                        SettingKey.PRESENTATIONNUMBER.toString(),
                        resources.getString(R.string.presentationNumberSidebar),
                        currentConf.getPresentationMode().toString(),
                        presentationModesKeys,
                        presentationModesValues,
                        getActivity()),

                new ListItem(
                        SettingKey.GPSLOCATION.toString(),
                        resources.getString(R.string.gpslocationSidebar),
                        ListItem.ItemType.BOOLEAN),

                new ListItem(
                        SettingKey.LOCUTION.toString(),
                        resources.getString(R.string.locutionSidebar),
                        ListItem.ItemType.BOOLEAN),

                new ListItem(
                        SettingKey.CERTIFY_ATTEMPS.toString(),
                        resources.getString(R.string.certifyAttempsSidebar),
                        ListItem.ItemType.BOOLEAN),

                new ListItem(resources.getString(R.string.sidebarApp)),

                new ListItem(
                        SettingKey.PIN_LOCK.toString(),
                        resources.getString(R.string.pinLockSidebar),
                        ListItem.ItemType.BOOLEAN),

                new ListItem(
                        SettingKey.ADD_CONTACT.toString(),
                        resources.getString(R.string.addContactRequest),
                        ListItem.ItemType.BOOLEAN),

                new ListItem(
                        SettingKey.ENTRANTE.toString(),
                        resources.getString(R.string.incomingcallByIPHONE)),
                new ListItem(
                        SettingKey.NOTIFICATIONS.toString(),
                        resources.getString(R.string.notificationSidebar),
                        ListItem.ItemType.BOOLEAN),

                new ListItem(
                        SettingKey.REDEEM.toString(),
                        ListItem.ItemType.IMAGE,
                        resources.getString(R.string.redeemSidebar),
                        "",
                        R.drawable.arrow_vector),

                new ListItem(
                        SettingKey.PASSWORD.toString(),
                        ListItem.ItemType.IMAGE,
                        resources.getString(R.string.passwordSidebar),
                        "",
                        R.drawable.arrow_vector),

                new ListItem(
                        SettingKey.INFORMATION.toString(),
                        ListItem.ItemType.IMAGE,
                        resources.getString(R.string.info),
                        "",
                        R.drawable.arrow_vector),

                new ListItem(
                        SettingKey.SESSION.toString(),
                        ListItem.ItemType.TEXT,
                        resources.getString(R.string.logoutTitle)),

                new ListItem(resources.getString(R.string.sidebarTutorial)),

                new ListItem(
                        SettingKey.TUTORIAL.toString(),
                        resources.getString(R.string.tutorialSetupTitle),
                        resources.getString(R.string.tutorialSetupMessage),
                        ListItem.ItemType.VIDEO,
                        "http://www.youtube.com/embed/pYsMFLk_vco/",
                        R.drawable.arrow_vector),

                new ListItem(
                        SettingKey.TUTORIAL.toString(),
                        resources.getString(R.string.tutorialCallTitle),
                        resources.getString(R.string.tutorialCallMessage),
                        ListItem.ItemType.VIDEO,
                        "http://www.youtube.com/embed/yQnIpG74mCg",
                        R.drawable.arrow_vector),


        };
    }

    /**
     * Invoked by name from the task started in asyncGetServerConfiguration. When it completes,
     * onTaskComplete redraws the server-driven rows with updateListValues2.
     */
    private void getServerConfiguration() {
        SessionManager.getSavedToken();
    }

    /**
     * Invoked by name from the async task to refresh the user credit
     */
    private void updateConfigurationCredit() {
        // When this task completes, onTaskComplete calls notifyCreditChange, which reads the
        // credit held in currentConf.
        SessionManager.getInstance().getToken();
    }

    /**
     * Performs the confirmed part of actions that first needed a dialog. The ENTRANTE and
     * ADD_CONTACT branches depend on currentItem and currentCheck still pointing at the row that
     * opened the dialog.
     */
    public void doAction(SettingKey key) {
        if (key == SettingKey.SESSION) {
            // Logs out, opens the first wizard screen and finishes the hosting activity, which
            // removes the settings screen from the back stack.
            SessionManager.getInstance().logout();
            Intent intent = new Intent(view.getContext(), ActivityWizard1.class);
            startActivity(intent);
            getActivity().finish();
        } else if (key == SettingKey.ENTRANTE) {
            currentItem.checked = true;
            ItemAdapter.setCheckIcon(currentCheck, true);
            CallFlow.toggleCallForwarding(getActivity(), true);
        } else if (key == SettingKey.ADD_CONTACT) {
            // The row's checked state takes the boolean returned by addContact, so a false result
            // leaves the row unchecked and stores false as the service-contact flag.
            currentItem.checked = ContactImageLoader.addContact();
            ItemAdapter.setCheckIcon(currentCheck, currentItem.checked);
            currentConf.setServiceContact(currentItem.checked);
            updateListValues(true);
        } else if (key == SettingKey.PHONENUMBER) {
            // Clearing the secondary line locally lets the phone row be redrawn right away;
            // getToken is then called on the session.
            currentConf.setSecondaryLine(null);
            updateListValues_PhoneNumber(true);
            SessionManager.getInstance().getToken();
        }
    }

    private void updateListValues_PhoneNumber(boolean refresh) {
        boolean hasSecondaryLine = currentConf.hasSecondaryLine();
        String text = currentConf.getPhoneNumber() + (hasSecondaryLine ? " / " + currentConf.getSecondaryLine().getNumber() : "");
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.PHONENUMBER.toString())].setText(text);
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.PHONENUMBER.toString())].setEnabled(!currentConf.hasSecondaryLine());
        if (refresh) {
            adapter.notifyDataSetChanged();
        }

        //Deshabilito la posibilidad de añadir línea secundaria
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.PHONENUMBER.toString())].setEnabled(false);
    }

    /**
     * Actualiza la UI de la app con los valores de configuración del usuario
     */
    public void updateListValues(boolean refresh) {
        updateListValues_PhoneNumber(false);

        //Actualizo el credito
        oldCredit = currentConf.getCredit();

        // The label follows userToggle, just as the USER tap does in changeConfigElement.
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.USER.toString())].setText(userToggle ? currentConf.getUsernameValue() : currentConf.getAttempts() + "");
        String top = "";
        if (currentConf.isFreeCredit()) {
            ListItems[ListItem.findIndexByKey(ListItems, SettingKey.CREDIT.toString())].setEnabled(false);
            // Free credit never shows a negative balance: "-1,20" is displayed as "0", and that
            // "0" is also kept as oldCredit.
            if (oldCredit.startsWith("-")) {
                oldCredit = "0";
            }
        } else {
            // Paid credit gets a prefix with R.string.F in parentheses, so credit "12,50" reads
            // "(F text) 12,50 €". The row is enabled only when an auth token is stored; otherwise
            // it keeps its previous enabled state.
            top = String.format("(%s) ", getResources().getString(R.string.F));
            if (StringUtils.isNotEmpty(EvtariaSettings.getInstance().getAuthToken())) {
                ListItems[ListItem.findIndexByKey(ListItems, SettingKey.CREDIT.toString())].setEnabled(true);
            }
        }
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.CREDIT.toString())].setText(top + oldCredit + " €");
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.ENTRANTE.toString())].setEnabled(true);
        // Checkbox rows are copied from currentConf. GPS counts as on only when the location
        // permission is also held, so a revoked permission shows the row unchecked.
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.PIN_LOCK.toString())].checked = currentConf.isLoggedIn();
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.GPSLOCATION.toString())].checked = currentConf.isGpsLocation() && PermissionUtils.hasLocationPermission(getContext());
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.CERTIFY_ATTEMPS.toString())].checked = currentConf.isCertifyCallAttempts();
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.LOCUTION.toString())].checked = currentConf.getLocution();
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.MONITOR.toString())].selectValue(currentConf.getMonitor());
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.ADD_CONTACT.toString())].checked = currentConf.isServiceContact();
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.ENTRANTE.toString())].checked = currentConf.isCallForwarding();
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.NOTIFICATIONS.toString())].checked = currentConf.isNotifications();
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.PRESENTATIONNUMBER.toString())].selectValue(currentConf.getPresentationMode().getValue());

        // Callers that redraw on their own pass false; updateListValues_PhoneNumber gets false
        // above for the same reason, so the adapter is notified at most once.
        if (refresh) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only the certify attempts, monitor, locution and presentation number rows, and
     * always notifies the adapter. It runs after a server read and after a rollback.
     */
    public void updateListValues2() {
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.CERTIFY_ATTEMPS.toString())].checked = currentConf.isCertifyCallAttempts();
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.MONITOR.toString())].selectValue(currentConf.getMonitor());
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.LOCUTION.toString())].checked = currentConf.getLocution();
        ListItems[ListItem.findIndexByKey(ListItems, SettingKey.PRESENTATIONNUMBER.toString())].selectValue(currentConf.getPresentationMode().getValue());
        adapter.notifyDataSetChanged();
    }

    /**
     * Holds the value returned by setConfiguration inside the update task. A non-null value is
     * shown as an error and triggers a rollback, and the field is reset to null once handled.
     */
    private String asyncUpdateSettingResult = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_settings, container, false);

        // The fragment is the completion listener, so every task result comes back to
        // onTaskComplete.
        mAsyncTaskManager = new ProgressTaskHandler(view.getContext(), this);
        currentConf = EvtariaSettings.getInstance();
        Resources resources = getResources();
        // Missing credentials only produce a toast; the list is still built from whatever settings
        // exist.
        if (!currentConf.validateCredentials()) {
            Toast.makeText(this.view.getContext(), resources.getString(R.string.notFoundData), Toast.LENGTH_LONG).show();
        }

        createStructure(resources);
        // Load list adapter and list click event
        adapter = new ItemAdapter(this.view.getContext(), ListItems);
        settingsListView = view.findViewById(R.id.settingsListView);
        settingsListView.setCacheColorHint(Color.TRANSPARENT);
        settingsListView.setAdapter(adapter);
        // The lambda's view parameter is the tapped row and shadows the field, so this.view is
        // used wherever the fragment's root context is needed.
        settingsListView.setOnItemClickListener((parent, view, position, id) -> {
            Intent i;
            currentItem = (ListItem) parent.getItemAtPosition(position);
            if (currentItem.getType() == ListItem.ItemType.BOOLEAN) {
                // Only BOOLEAN rows record their icon; other rows leave currentCheck pointing at
                // the last BOOLEAN row tapped.
                currentCheck = view.findViewById(R.id.ctrlImage);
            } else if (currentItem.getType() == ListItem.ItemType.LINK) {
                // LINK rows open the web view with Title and URL extras and never reach
                // changeConfigElement.
                i = new Intent(this.view.getContext(), ActivityWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("Title", currentItem.getTitle());
                bundle.putString("URL", currentItem.link);
                i.putExtras(bundle);
                startActivity(i);
                return;
            } else if (currentItem.getType() == ListItem.ItemType.VIDEO) {
                // VIDEO rows hand their link to an ACTION_VIEW intent, with the force_fullscreen
                // extra passed to the receiving app.
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(currentItem.link));
                i.putExtra("force_fullscreen", true);
                startActivity(i);
                return; //Nunca cambio el estado del checkBox
            } else if (currentItem.getType() == ListItem.ItemType.SELECTOR) {
                //dialogo selector
                currentTVValue = view.findViewById(R.id.lblText);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                // SELECTOR rows open a radio dialog preselected at the current index. The choice
                // comes back through listenerForSelector, which then calls changeConfigElement.
                SelectorDialog alertDialog = new SelectorDialog(
                        currentItem.getTitle(),
                        currentItem.options,
                        getResources().getString(R.string.accept),
                        null);

                Bundle args = new Bundle();
                args.putInt("position", currentItem.getSelectedIndex());
                alertDialog.setArguments(args);
                alertDialog.setSelectionListener(listenerForSelector);

                alertDialog.show(fm, "alert_dialog_radio");
                return;
            } else if (currentItem.getType() == ListItem.ItemType.HEADER) {
                return;
            }
            // Any type not handled above, such as TEXT, IMAGE or BOOLEAN, goes through
            // changeConfigElement.
            changeConfigElement(currentItem);
        });

        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For the contacts permission, a grant reopens the add-contact confirmation; an empty
        // grantResults array, which Android returns when the request is interrupted, counts as a
        // denial.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted
                Log.i(TAG, "Permissions granted to requestCode: " + requestCode);
                addEvtariaContact();
            } else {
                // Permission has been denied before
                Log.i(TAG, "Permissions denied to requestCode: " + requestCode);
            }
        }
        // For the GPS permission, a grant turns location on through addLocationGps(true); on
        // denial nothing is applied.
        if (requestCode == PermissionUtils.REQUEST_CODE_GPS) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission was granted
                Log.i(TAG, "Permissions granted to requestCode: " + requestCode);
                addLocationGps(true);
            } else {
                // Permission has been denied before
                Log.i(TAG, "Permissions denied to requestCode: " + requestCode);
            }
        }
    }

    /**
     * Listener being called from the Selector Dialog Fragment
     */
    public SelectorDialog.SelectorListener listenerForSelector = position -> {
        // Stores the chosen position as both the value string and the index, and updates the label
        // captured when the dialog opened. It then applies the change, which for MONITOR and
        // PRESENTATIONNUMBER reads getSelectedValue and pushes it to the server.
        currentItem.onValueChanged(String.valueOf(position));
        currentItem.setSelectedIndex(position);
        currentTVValue.setText(currentItem.getDisplayText());
        changeConfigElement(currentItem);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Asynchronous request to refresh the user credit
     */
    public void asyncGetCredit() {
        // The task calls updateConfigurationCredit by name; when it completes, onTaskComplete runs
        // notifyCreditChange.
        mAsyncTaskManager.execute(new ReflectiveMethodTask(getResources(), this, "updateConfigurationCredit", null));
    }

    public void notifyCreditChange() {
        String newCredit = currentConf.getCredit();
        // Nothing happens for a null, empty or unchanged credit, so the list is not redrawn
        // needlessly.
        if (newCredit != null && !newCredit.isEmpty() && !newCredit.equals(oldCredit)) {
            if (!currentConf.isFreeCredit()) { //Si no es saldo gratuito
                try {
                    // Commas and dots are stripped before comparing: old "10,50" becomes 1050 and
                    // new "12,00" becomes 1200, so the new-credit dialog shows. A parse failure is
                    // caught and only logged, and the list is still refreshed below.
                    if (Integer.parseInt(oldCredit.replaceAll("[,.]", "")) < Integer.parseInt(newCredit.replaceAll("[,.]", ""))) {
                        AppUtils.showSimpleDialog(getActivity(),
                                getResources().getString(R.string.newCredit),
                                getResources().getString(R.string.textNewCredit, newCredit),
                                AppUtils.ButtonType.CLOSE);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Error comparando crédito anterior (" + oldCredit + ") y crédito nuevo (" + newCredit + ")");
                }
            }
            // The refresh also copies the new credit into oldCredit, making it the baseline for
            // the next comparison.
            updateListValues(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The credit fetch runs as a task while updateListValues draws the cached values now; the
        // fetched credit is later compared against the oldCredit set here.
        asyncGetCredit();
        updateListValues(true);
    }

    @Override
    public void onTaskComplete(ReflectiveMethodTask result) {
        // Dispatches on the method name the task invoked, so these strings must match the names
        // given to each ReflectiveMethodTask.
        if (result != null && result.getMethodName() != null) {
            if (result.getMethodName().equals("updateConfigurationCredit")) {
                notifyCreditChange();
            } else if (result.getMethodName().equals("getServerConfiguration")) {
                updateListValues2();
            } else if (result.getMethodName().equals("updateServerConfiguration") && asyncUpdateSettingResult != null) {

                // Replaces the shared EvtariaSettings.instance with a fresh clone of the backup
                // and saves it, so other code reading that static field sees the restored values
                // too.
                currentConf = EvtariaSettings.instance = backupConf.clone();
                currentConf.saveAllPreferences();

                updateListValues2(); //Vuelvo a los settings anteriores
                // The backup is dropped here; the next changeConfigElement takes a new one before
                // any further change.
                backupConf = null; //Aprovecho para limpiar el backup

                DialogInterface.OnClickListener newCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Accepting the error re-reads the configuration from the server, and that
                        // task's completion redraws the rows through updateListValues2.
                        asyncGetServerConfiguration(); //Petición para refrescar el servidor
                    }
                };
                AppUtils.showDialogOnUiThread(
                        getActivity(),
                        "ERROR",
                        asyncUpdateSettingResult,
                        AppUtils.ButtonType.ACCEPT,
                        newCallback);
                // Cleared so that a later successful update is not taken for another failure.
                asyncUpdateSettingResult = null;
            }
        }
    }

    /**
     * Sends the user configuration to the server
     */
    private void updateServerConfiguration() {
        // Runs inside the update task and only stores the result, leaving every UI change to
        // onTaskComplete.
        asyncUpdateSettingResult = EvtariaService.getInstance().setConfiguration();
    }

    /**
     * Each constant name is used as a row key through toString and read back with valueOf, so
     * renaming a constant changes the key of its row.
     */
    public enum SettingKey {
        ADD_CONTACT, BANK_TRANSFER, CERTIFY_ATTEMPS, CREDIT, ENTRANTE, NOTIFICATIONS, INFORMATION, PAYPAL, PASSWORD, PHONENUMBER, PIN_LOCK, REDEEM, SESSION, TUTORIAL, USER, GPSLOCATION, PRESENTATIONNUMBER, STEREO, MONITOR, LOCUTION, IVRUSER
    }
}
