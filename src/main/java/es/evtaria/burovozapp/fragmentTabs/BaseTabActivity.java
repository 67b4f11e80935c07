package es.evtaria.burovozapp.fragmentTabs;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.AppUtils;
import unnamed.BaseActivity;
import unnamed.CurrentActivity;
import unnamed.ScreenOffReceiver;
import unnamed.TransactionListFragment;

/**
 * Base for tab activities. It holds a screen-off receiver for its whole lifetime and exposes
 * itself through CurrentActivity between onStart and onStop.
 */
public class BaseTabActivity extends BaseActivity {

	//--------------------------------
	// Constantes, enums y variables
	//--------------------------------
	private static final String TAG = "BaseTabActivity";
	private BroadcastReceiver mReceiver;

	//--------------------------------------
	//        Sobreescribir métodos
	//--------------------------------------

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filtro que solicita el envío de un BroadcastReceiver que será avisado...
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        // Registrar filtro para aviso cuando se apaga la pantalla.
        mReceiver = new ScreenOffReceiver(this);
        // Registered in onCreate and unregistered in onDestroy. The two must stay paired, or the
        // receiver stays registered after the activity is gone.
        registerReceiver(mReceiver, filter);
    }

	//--------------------------------------------
	// Sobreescribir Callbacks de ciclo de vida
	//--------------------------------------------

	@Override
	public void onStart() {
		// Set before super.onStart, so code run from the start callbacks already sees this
		// activity.
		CurrentActivity.set(this);
		super.onStart();
	}

	public void onRestart() {
		super.onRestart();
	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		CurrentActivity.clear();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		//Desregistrar filtro
		if (mReceiver!=null) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	public void onBackPressed() {
		// When this count is 0, back is handled per tab. On Certificates it first tries to leave
		// edit mode. On Contacts opened from SMS it returns to the SMS tab. Otherwise it asks to
		// confirm leaving the app.
		if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			// Cancelar modo edicion de las CDR's (transacciones) si está activo
			if (TabManager.getCurrentTab().equals(FragmentActivityTabs.TabId.TabCertificates) &&
								TransactionListFragment.cancelEditionMode()) {}
			else if (TabManager.getCurrentTab().equals(FragmentActivityTabs.TabId.TabContacts) &&
								ContactsFragment.getCallerTab() == FragmentActivityTabs.TabId.TabSms.ordinal()) {
				// setCurrentTab(CallerTab) hacia la pestaña SMS
				FragmentActivityTabs.setCurrentTab(ContactsFragment.getCallerTab());
			}
			else {
				// Mostrar dialogo de Confirmacion salida de la App
				AppUtils.confirmExit(this);
			}
		}
		else {
			super.onBackPressed();
		}
	}

}
