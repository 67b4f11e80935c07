package es.evtaria.burovozapp.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.fragmentTabs.SettingsFragment;
import es.evtaria.burovozapp.services.EvtariaService;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.CallFlow;
import unnamed.PermissionUtils;
import unnamed.PhoneNumberListAdapter;

@SuppressLint("NewApi")
/**
 * Activity for the incoming calls settings.
 * From this activity you can:
 * - View the list of phone numbers saved by the user.
 * - You can add or remove numbers from the list.
 * - You can enable/disable e-witness for incoming calls.
 */
public class ActivityIncomingCall extends Activity{

	private static final String TAG = ActivityIncomingCall.class.getSimpleName();		//tag used for log

	//List of numbers saved by the user.
	private ArrayList<String> numbersAdd = new ArrayList<String>();

	private ImageButton addNumber;					//Button to add new number.
	private EditText txtNumber;						//Field to type a new number.
	private SwipeMenuListView listNumberSaved;		//List of numbers used by the user.
	private TextView	lblFilters;					//Label showing "Filters" setting.

	//Variables used for e-witness for incoming calls.
	private ImageButton checkEnabledETestigoEntrante;	//Button to enable/disable e-witness.
	private boolean 	checkETestigoEntrante;			//Stored state of the e-witness option

	//Dialog
	private View promptView;							//Dialog view
	private PhoneNumberListAdapter adapterNumbersList;

	/**
	 * Toggles the incoming calls check option.
	 */
	private void enableETestigoEntrante(){
		// The tag holds the switch state. Turning it on goes through a confirmation dialog and
		// doAction. Turning it off happens at once. Any other tag does nothing.
		String task = checkEnabledETestigoEntrante.getTag().toString().trim();

		if (task.equals("off")){
			AppUtils.showCustomDialog(this, getResources().getString(R.string.incomingTitle),
					getResources().getString(R.string.incomingMessage),
					AppUtils.ButtonType.YES, AppUtils.ButtonType.NO,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							doAction(SettingsFragment.SettingKey.ENTRANTE);
						}
					}, null);
		}else{
			if (task.equals("on")){

				// "EvtariaConfig" / "callForwarding" is the key that CallFlow, onCreate
				// and doAction share.
				SharedPreferences sharedPref = ActivityIncomingCall.this.getSharedPreferences("EvtariaConfig",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();

				checkEnabledETestigoEntrante.setBackgroundResource(R.drawable.switch_off);
				checkEnabledETestigoEntrante.setTag("off");

				// Forwarding is switched before the preference is written.
				CallFlow.toggleCallForwarding(this,false);
				editor.putBoolean("callForwarding", false);
				editor.apply();

			}

		}
	}

	/**
	 * Load the retrieved numbers into a list of numbers.
	 *
	 * @return All numbers used from the Device (saved by the user)
	 */
	private ArrayList<String> getWhiteList() {
		// Numbers are kept in the EvtariaSettings secret joined by "|". Results are appended to
		// numbersAdd without clearing, so this must run only once; onCreate is its only caller.
		// Empty segments are skipped: "|600||700" gives 600 and 700.
		if (EvtariaSettings.getInstance().getSecret() == null){
			return numbersAdd;
		}

		String[] whiteSplit = EvtariaSettings.getInstance().getSecret()
				.split("\\|");

		for (int i = 0; i < whiteSplit.length; i++) {
			if (!whiteSplit[i].equals("")) {
				numbersAdd.add(whiteSplit[i]);
			}
		}
		return numbersAdd;
	}

	/**
	 * Generates a string with all saved numbers and stores it in the settings.
	 *
	 * @param  listWhite List with the phone numbers saved by the user.
	 * @return The saved numbers separated by '|'
	 */
	private static String saveWhiteListString(ArrayList<String> listWhite) {
		// Joins with "|" and drops the trailing separator: ["600","700"] gives "600|700", and an
		// empty list stores "". Every save also pushes the configuration through EvtariaService.
		String wlString = "";
		for (int i = 0; i < listWhite.size(); i++) {
			wlString += listWhite.get(i) + "|";
		}
		if (wlString.endsWith("|"))
			wlString = wlString.substring(0, wlString.length() - 1);
		EvtariaSettings.getInstance().setSecret(wlString);
		EvtariaService.getInstance().setConfiguration();
		return wlString;
	}


	/**
	 * Open the menu to edit or delete a previously saved phone number
	 *
	 * @param index position in the list of numbers saved by the user
	 */
	public void actionArrow(int index) {
		listNumberSaved.smoothOpenMenu(index);
	}

	/**
	 * Displays a menu to access the action of deleting a saved number.
	 */
	public void createMenu() {

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create the 'cancel' item
				SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
				// Item order matters: index 0 is cancel and index 1 is delete, which is the index
				// the swipe listener checks.
				editItem.setBackground(new ColorDrawable(Color.rgb(255, 191, 0)));
				editItem.setWidth(AppUtils.dpToPx(getApplicationContext(), 80));
				editItem.setTitle(getResources().getString(R.string.cancel));
				editItem.setTitleSize(16);
				editItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(editItem);

				// create the 'delete' item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				deleteItem.setWidth(AppUtils.dpToPx(getApplicationContext(), 80));
				deleteItem.setIcon(getResources().getDrawable(R.drawable.old_socio_maintenance_btn_trash_pressed_nocircle_red));
				menu.addMenuItem(deleteItem);
			}
		};

		// set creator
		listNumberSaved.setMenuCreator(creator);
	}

	/**
	 * performs an action on a e-witness service.
	 *
	 * @param type Type of service to activate.
	 */
	public void doAction(SettingsFragment.SettingKey type) {
		SharedPreferences sharedPref = null;
		SharedPreferences.Editor editor = null;
		// Only ENTRANTE is handled; any other key does nothing.
		if (type == SettingsFragment.SettingKey.ENTRANTE) {

			sharedPref = ActivityIncomingCall.this.getSharedPreferences("EvtariaConfig",Context.MODE_PRIVATE);
			editor = sharedPref.edit();
			checkEnabledETestigoEntrante.setBackgroundResource(R.drawable.switch_on);
			checkEnabledETestigoEntrante.setTag("on");

			CallFlow.toggleCallForwarding(this,true);

			editor.putBoolean("callForwarding", true);
			editor.apply();
		}

	}

	/**
	 * Hides the keyboard
	 */
	public void hideKeyboard() {
		// Check if no view has focus:
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Listeners method for adding numbers, e-witness incoming calls and the swipe menu.
	 */
	public void listeners() {
		addNumber.setOnClickListener(new ButtonClickListener());
        checkEnabledETestigoEntrante.setOnClickListener(new ButtonClickListener());

		listNumberSaved.setOnMenuItemClickListener(new SwipeMenuItemClickListener());
	}

	/**
	 * Called When the Activity is First Created
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customizable_incoming_call);
		addNumber = findViewById(R.id.addNumber);
		listNumberSaved = findViewById(R.id.listNumberSaved);

        checkEnabledETestigoEntrante = findViewById(R.id.checkEnabledETestigoEntrante);

		lblFilters = findViewById(R.id.lblFilters);
		lblFilters.setTypeface(null, Typeface.BOLD);

		adapterNumbersList = new PhoneNumberListAdapter(this, getWhiteList());


		// Items open their menu on a left swipe only.
		listNumberSaved.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
		listNumberSaved.setAdapter(adapterNumbersList);

		SharedPreferences sharedPref = this.getSharedPreferences("EvtariaConfig",Context.MODE_PRIVATE);

        // e-testing incoming numbers view settings
		checkETestigoEntrante = sharedPref.getBoolean("callForwarding", false);

		// Only the "on" state is set here. When the preference is false, the button keeps the tag
		// and background from the layout, and that tag must be "off" for the toggle to work.
		if (checkETestigoEntrante) {
            checkEnabledETestigoEntrante.setBackgroundResource(R.drawable.switch_on);
            checkEnabledETestigoEntrante.setTag("on");
		}

		// Set up the swipe menu and the listeners
		createMenu();
		listeners();

	}

	/**
	 * Enables the e-witness option once the requested permissions are granted.
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions,
				grantResults);

		if (requestCode == PermissionUtils.REQUEST_CODE) {
			// Only the first permission result decides; a denial leaves the switch unchanged.
			if ((grantResults.length) > 0
					&& (grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED)) {
				Log.i(TAG, "Permissions granted to requestCode: "+ requestCode);
				enableETestigoEntrante();
			} else {
				Log.i(TAG, "Permissions denied to requestCode: " + requestCode);
			}
		}

	}

	/**
	 * Shows a dialog with a prompt to enter a number, which is then added to the list with saved phone numbers.
	 */
	public void showPromptInsertNumber() {
		LayoutInflater li = LayoutInflater.from(this);
		promptView = li.inflate(R.layout.prompt_insert_number, null);

		txtNumber = promptView.findViewById(R.id.txtNumber);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this,
				AlertDialog.THEME_HOLO_LIGHT);

		// set the prompt view to alertdialog builder
		alertDialogBuilder.setView(promptView);

		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.accept),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {

								// Any entry longer than three characters is accepted; there is no
								// format or duplicate check.
								if (txtNumber.getText().toString().length() > 3){

									numbersAdd.add(txtNumber.getText()
											.toString());

									saveWhiteListString(numbersAdd);
									adapterNumbersList.notifyDataSetChanged();

									hideKeyboard();
								}else {
									AppUtils.showSimpleDialog(ActivityIncomingCall.this,
											getResources().getString(
													R.string.error_too_short),
											getResources()
													.getString(
															R.string.insert_valid_number),
											AppUtils.ButtonType.ACCEPT);
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		// List update with adapter
		adapterNumbersList = new PhoneNumberListAdapter(this, numbersAdd);
		listNumberSaved.setAdapter(adapterNumbersList);

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// Forces the keyboard open so the number can be typed straight away.
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// show it
		alertDialog.show();

	}

	/**
	 * Class to select the OnClick method
	 *
	 *
	 */
	public class ButtonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(v.getId()==R.id.addNumber){
				showPromptInsertNumber();
			} else if (v.getId() == R.id.checkEnabledETestigoEntrante){
				// Without the permission, the request is made first, and the toggle happens later
				// in onRequestPermissionsResult once it is granted.
				if (!PermissionUtils.hasPermission(getApplicationContext())) {
					PermissionUtils.requestPermission(ActivityIncomingCall.this);
				} else {
					enableETestigoEntrante();
				}
			}
		}
	}

	public class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

		@SuppressLint("NewApi")
		@Override
		public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
			//  delete number
			if (index == 1) {
				// Index 1 is the delete item. The number at the tapped position is removed, the
				// adapter is rebuilt on the same list, and the result is saved at once.
				numbersAdd.remove(position);
				adapterNumbersList = new PhoneNumberListAdapter(ActivityIncomingCall.this,numbersAdd);
				listNumberSaved.setAdapter(adapterNumbersList);
				saveWhiteListString(numbersAdd);

			}
			return false;
		}
	}
}
