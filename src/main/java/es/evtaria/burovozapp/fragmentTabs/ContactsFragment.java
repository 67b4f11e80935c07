/*
 * Acts as the contacts tab and has no view of its own: while it is resumed it runs location
 * tracking, and it sends a picked contact on to the right screen. The static callerTab records
 * which tab asked for the contact. FragmentActivityTabs sets callerTab before it calls setContact,
 * and BaseTabActivity reads it when Back is pressed.
 */
package es.evtaria.burovozapp.fragmentTabs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import es.evtaria.burovozapp.services.EvtariaService;

import unnamed.BaseFragment;
import unnamed.DialerFragment;
import unnamed.SmsFragment;
import unnamed.LocationTracker;

public class ContactsFragment extends BaseFragment {

	//--------------------------------
	//  Constantes, enums y variables
	//--------------------------------
	private View view = null;
	// Tab de la Activity que llama a Contactos (tab por defecto es TabContacts)
	private static int callerTab = FragmentActivityTabs.TabId.TabContacts.ordinal();


	//---------------------------
	//   Constructor y metodos
	//---------------------------

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Este fragmento no tiene vista propia
		view = null;
		
		// Returning null leaves the tab area empty; the picker is opened by the tab click handler
		// instead.
		return null;
	}

	//------------------------------------
	// Sobreescribir métodos de Fragment
	//------------------------------------

	@Override
	public void onResume() {
		super.onResume();	
		// Tracking runs from onResume until onStop, so it stops only once the fragment is no
		// longer visible at all.
		LocationTracker.getInstance().start();
	}

	@Override
	public void onStop() {
		super.onStop();	
		LocationTracker.getInstance().stop();
	}

	//----------------------------------
	// Getters, Setters y otros metodos
	//----------------------------------

	public static void setContact(String contactId, String contactName, String phone) {
		// Contacts as caller means a plain call pick. The normalized number and the name go into
		// the dialer if it exists, and the Keypad tab is then shown.
		if (callerTab == FragmentActivityTabs.TabId.TabContacts.ordinal()) {
			if (DialerFragment.getInstance() != null) {
				DialerFragment.getInstance().phoneNumber = EvtariaService.normalizePhone(phone);
				DialerFragment.getInstance().contactName = contactName;
			}
			FragmentActivityTabs.setCurrentTab(FragmentActivityTabs.TabId.TabKeypad.ordinal());
		}
		else {
			// The caller tab is shown again first; only the SMS tab then gets the normalized
			// number as its recipient.
			FragmentActivityTabs.setCurrentTab(callerTab);
			if (callerTab == FragmentActivityTabs.TabId.TabSms.ordinal()) {
				SmsFragment.recipient = EvtariaService.normalizePhone(phone);
			}
		}
	}

	public static int getCallerTab() {
		return callerTab;
	}

	/**
	 * Static, so the value is shared by every instance and stays until it is set again.
	 */
	public static void setCallerTab(int callerTab) {
		ContactsFragment.callerTab = callerTab;
	}

}
