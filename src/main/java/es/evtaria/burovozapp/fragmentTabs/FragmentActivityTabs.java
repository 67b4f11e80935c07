/*
 * Main tabbed screen. It builds five tabs through TabManager in the same order as the TabId
 * ordinals, so an ordinal works as a tab index and each enum name works as the tab tag that
 * TabManager.getCurrentTab parses back. Tapping Contacts opens the system contact picker.
 * onActivityResult reads the chosen row, sets the caller tab, then posts a task that shows the
 * Contacts tab and passes the contact to ContactsFragment. The static mTabHost lets fragments
 * switch tabs through the static setCurrentTab.
 */
package es.evtaria.burovozapp.fragmentTabs;

import unnamed.ContactPicker;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;

import unnamed.ContactImageLoader;
import unnamed.DialerFragment;
import unnamed.SmsFragment;
import unnamed.LocationTracker;
import unnamed.TransactionListFragment;

public class FragmentActivityTabs extends BaseTabActivity {

	//--------------------------------
	// Constantes, enums y variables
	//--------------------------------
	private static final String TAG = FragmentActivityTabs.class.getSimpleName();
	/**
	 * Request codes only need to differ from each other. PICK_SMS_REQUEST is never issued here; a
	 * result that carries it makes the SMS tab the caller.
	 */
	public static final int PICK_CALL_REQUEST = 1337;
	public static final int PICK_SMS_REQUEST = 1347;
	private TabManager mTabManager;
	/**
	 * Static and overwritten by each onCreate, so it points at the most recently created
	 * activity's host; it is null until then.
	 */
	private static TabHost mTabHost;

	/**
	 * Each value equals its ordinal. The code uses ordinal() for positions and the enum name as
	 * the tab tag.
	 */
	public enum TabId {
		TabKeypad(0), 
		TabContacts(1), 
		TabSms(2), 
		TabConfiguration(3), 
		TabCertificates(4);
		
		private final int value;
		
		private TabId(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	//--------------------------------
	// Sobreescribir métodos
	//--------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must provide android.R.id.tabhost and R.id.realtabcontent, the container that
		// TabManager fills with fragments.
		setContentView(R.layout.fragment_tabs_common);
		EvtariaSettings settings = EvtariaSettings.getInstance();

		ContactImageLoader.init();

		//----------------------------------------------------------------------
		// Gestión de las TabItems del Menu principal de navegación de la App
		//----------------------------------------------------------------------
		mTabHost = (TabHost)findViewById(android.R.id.tabhost);
		// setup() must run before tabs are added when the TabHost comes from findViewById.
		mTabHost.setup();
		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);

		// Tab por defecto de la App: Keypad
		mTabHost.setCurrentTab(TabId.TabKeypad.ordinal());

		// The order of these addTab calls must match the TabId ordinals, because tabs are selected
		// by ordinal and the click listener is attached to the child at TabContacts.ordinal().
		// Every tab passes true for keepAttached, so TabManager commits with
		// commitAllowingStateLoss.
		mTabManager.addTab(
			mTabHost.newTabSpec(TabId.TabKeypad.toString()).setIndicator(
				getResources().getString(R.string.tab_keypad),
				getResources().getDrawable(R.drawable.ic_keypad)),
			DialerFragment.class, true, null
		);

		mTabManager.addTab(
			mTabHost.newTabSpec(TabId.TabContacts.toString()).setIndicator(
				getResources().getString(R.string.tab_contacts),
				getResources().getDrawable(R.drawable.ic_contacts)),
			ContactsFragment.class, true, null
		);

		mTabManager.addTab(
			mTabHost.newTabSpec(TabId.TabSms.toString()).setIndicator(
				getResources().getString(R.string.title_sms),
				getResources().getDrawable(R.drawable.ic_sms)),
			SmsFragment.class, true, null
		);

		mTabManager.addTab(
			mTabHost.newTabSpec(TabId.TabConfiguration.toString()).setIndicator(
				getResources().getString(R.string.title_settings),
				getResources().getDrawable(R.drawable.ic_settings)),
			SettingsFragment.class, true, null
		);

		mTabManager.addTab(
			mTabHost.newTabSpec(TabId.TabCertificates.toString()).setIndicator(
				getResources().getString(R.string.title_certificate),
				getResources().getDrawable(R.drawable.ic_evtaria2)),
			TransactionListFragment.class, true, null
		);

		TabWidget tabWidget = mTabHost.getTabWidget();
		int tabCount = tabWidget.getChildCount();
		// Capped at 5, but every switch branch yields WRAP_CONTENT, so each tab is sized to its
		// content whatever the count.
		int minTabCount = Math.min(tabCount, 5);

		// Ajustar el tamaño de las etiquetas y el ancho de cada pestaña
		for (int i = 0; i < tabCount; i++) {
			// Expects each indicator view to hold an android.R.id.title TextView, as label
			// indicators do; the label is set to 10dip.
			TextView tv = (TextView)tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

			LayoutParams params = tabWidget.getChildTabViewAt(i).getLayoutParams();
			int tabWidth = 0;

			switch (minTabCount) {
				case 2: tabWidth = ViewGroup.LayoutParams.WRAP_CONTENT; break; 
				case 3: tabWidth = ViewGroup.LayoutParams.WRAP_CONTENT; break;
				case 4: tabWidth = ViewGroup.LayoutParams.WRAP_CONTENT; break;
				default: tabWidth = ViewGroup.LayoutParams.WRAP_CONTENT; break;
			}

			params.width = tabWidth;
		}

		// Forzar la abertura de la Agenda al pulsar la pestaña de contactos
		tabWidget.getChildAt(TabId.TabContacts.ordinal()).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openAddressBook();
			}
		});

		LocationTracker.getInstance().setLocationEnabled(settings.isGpsLocation());
	}

	// Agenda del Telefono
	private void openAddressBook() {
		ContactPicker.pickContact(this, PICK_CALL_REQUEST);
	}

	//--------------------------------
	// Sobreescribir Activity
	//--------------------------------

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Establecer callerTab en función del requestCode y mostrar la pestaña de contactos
		if ((requestCode == PICK_CALL_REQUEST || requestCode == PICK_SMS_REQUEST) && resultCode == RESULT_OK) {
			// Only the first row is read. The display-name column uses getColumnIndexOrThrow, so
			// it throws if that column is missing, while the other two use getColumnIndex.
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, null, null, null, null);
			cursor.moveToNext();

			final String contactId =
				cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
			final String displayName =
				cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
			final String phone =
				cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			// The cursor is closed before the task runs; the task keeps only the copied final
			// strings.
			cursor.close();

			// Must run before setContact, which branches on callerTab.
			if (requestCode == PICK_CALL_REQUEST) {
				ContactsFragment.setCallerTab(TabId.TabContacts.ordinal());
			}
			else if (requestCode == PICK_SMS_REQUEST) {
				ContactsFragment.setCallerTab(TabId.TabSms.ordinal());
			}

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// Selecting the tab makes TabManager create or reuse the fragment and store it
					// in TabInfo, so the getFragment call below can find it.
					mTabHost.setCurrentTab(TabId.TabContacts.ordinal());
					ContactsFragment fragmentContacts =
						(ContactsFragment)mTabManager.getFragment(TabId.TabContacts);

					if (fragmentContacts != null) {
						if (displayName != null) {
							fragmentContacts.setContact(contactId, displayName, phone);
						}
						else {
							// A missing display name becomes an empty string.
							fragmentContacts.setContact(contactId, "", phone);
						}
					}
					else {
						Log.e(TAG, "FragmentContacts not found");
					}
				}
			};
			// Posting to a Handler on the main thread puts off the tab switch and the fragment
			// lookup until the current callback has returned.
			new Handler().post(runnable);
		}
		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void setCurrentTab(int index) {
		// Must not be called before an onCreate has set mTabHost.
		mTabHost.setCurrentTab(index);
	}

}
