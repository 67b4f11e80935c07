/*
 * Builds the information list: section labels, links made from the configured website URL plus
 * fixed page paths, an optional purchase entry and the app version. A tap on the purchase entry
 * opens the in-app purchase screen, or shows an error dialog when Google Play is missing outside
 * debug mode. A tap on a LINK entry opens a web view with that entry's URL.
 */
package es.evtaria.burovozapp.fragmentTabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.ItemAdapter;
import es.evtaria.burovozapp.ListItem;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.activities.ActivityInAppPurchase;
import es.evtaria.burovozapp.activities.ActivityWebView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.BaseFragment;
import unnamed.GooglePlayUtils;
import unnamed.StringUtils;

public class InfoFragment extends BaseFragment {

	//--------------------------------
	//  Constantes, enums y variables
	//--------------------------------
	private View view = null;
	/**
	 * Read once when the fragment instance is created, so later changes to the setting do not
	 * reach an existing instance.
	 */
	public final String WebHostName = EvtariaSettings.getInstance().getWebsiteUrl();

	//---------------------------
	//        Constructor
	//---------------------------

	@Override
	public void onCreate(Bundle savedInstanziState) {
		super.onCreate(savedInstanziState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_info, container, false);

		List<ListItem> listItems = new ArrayList<>();
		listItems.add(new ListItem( getResources().getString(R.string.label_info_title) ));
		listItems.add(new ListItem
			(InfoItem.PRICE.toString(), getResources().getString(R.string.item_info_price), ListItem.ItemType.LINK, WebHostName + "/tarifas.php?type=app") );

		// Offered only to non-premium users with a non-empty auth token. The entry has a key but
		// no link and is handled by key in the listener.
		if (!EvtariaSettings.getInstance().isPremium() && StringUtils.isNotEmpty( EvtariaSettings.getInstance().getAuthToken() )) {
			listItems.add(new ListItem(InfoItem.PURCHASE.toString(), getResources().getString(R.string.title_premium)));
		}

		listItems.add(new ListItem(InfoItem.FAQ.toString(), getResources().getString(R.string.item_info_faq), ListItem.ItemType.LINK, WebHostName + "/faq.php?type=app"));
		listItems.add(new ListItem(InfoItem.CONTACT.toString(), getResources().getString(R.string.item_info_contact), ListItem.ItemType.LINK, WebHostName + "/contacto.php?type=app"));
		// The web entry links to the bare host with no path or query.
		listItems.add(new ListItem(InfoItem.EVTARIA_WEB.toString(), getResources().getString(R.string.item_info_evtaria_web), ListItem.ItemType.LINK, WebHostName));
		listItems.add(new ListItem( getResources().getString(R.string.label_legal)));

		listItems.add(new ListItem(InfoItem.COVER.toString(), getResources().getString(R.string.item_info_about), ListItem.ItemType.LINK, WebHostName + "/legal.php?type=app"));
		listItems.add(new ListItem(InfoItem.LEGAL_NOTICE.toString(), getResources().getString(R.string.item_info_legal), ListItem.ItemType.LINK, WebHostName + "/aviso-legal.php?type=app"));
		listItems.add(new ListItem(InfoItem.PRIVACITY.toString(), getResources().getString(R.string.item_info_privacity), ListItem.ItemType.LINK, WebHostName + "/politica-privacidad.php?type=app"));
		listItems.add(new ListItem(InfoItem.TERMS.toString(), getResources().getString(R.string.item_info_terms), ListItem.ItemType.LINK, WebHostName + "/cgc.php?type=app"));
		// The version entry shows the version name as its third argument instead of a link.
		listItems.add(new ListItem(InfoItem.VERSION.toString(), getResources().getString(R.string.item_info_version), EvtariaApp.getVersionName()));

		// The adapter receives an array built once here, so the purchase entry is re-evaluated
		// only when the view is recreated.
		ItemAdapter adapter = new ItemAdapter(view.getContext(), listItems.toArray(new ListItem[listItems.size()]));
		ListView lvInfo = (ListView)view.findViewById(R.id.listViewInfo);
		// A transparent cache colour hint keeps the list from drawing a solid fill over the
		// background while it scrolls.
		lvInfo.setCacheColorHint(0);
		lvInfo.setAdapter(adapter);

		lvInfo.setOnItemClickListener(
			(AdapterView<?> parent, View v, int position, long id) -> {
				ListItem itemSelected = (ListItem)parent.getItemAtPosition(position);

				// The key is checked first, so the purchase entry is handled before the LINK type
				// test.
				if (InfoItem.PURCHASE.toString().equals(itemSelected.getKey())) {
					// In debug mode the Play availability check is skipped and the purchase screen
					// always opens.
					if (!EvtariaSettings.getInstance().isDebugMode() && !GooglePlayUtils.isAvailable(v.getContext())) {
						AppUtils.showSimpleDialog(v.getContext(), "Google Play Error", getResources().getString(R.string.error_googleplay_not_found), AppUtils.ButtonType.CLOSE);
					} else {
						Intent intent = new Intent(InfoFragment.this.getActivity(), ActivityInAppPurchase.class);
						startActivity(intent);
					}
				}

				else if (itemSelected.getType() == ListItem.ItemType.LINK) {
					// The web view gets an empty "Title" and the entry's link under "URL".
					Intent intent = new Intent(view.getContext(), ActivityWebView.class);
					Bundle b = new Bundle();
					b.putString("Title", "");
					b.putString("URL", itemSelected.link);
					intent.putExtras(b);
					startActivity(intent);
				}
			});

		return view;
	}

	//----------------------------------
	// Getters, Setters y otros metodos
	//----------------------------------

	public enum InfoItem {
		/**
		 * Constant names, through toString(), serve as the list item keys compared in the click
		 * listener.
		 */
		CONTACT, COVER, FAQ, LEGAL_NOTICE, PRICE, PRIVACITY, PURCHASE, TERMS, VERSION, EVTARIA_WEB,
	}

}
