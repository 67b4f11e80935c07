/*
 * Switches tabs by swapping fragments. Each tab registers a TabInfo keyed by its tag, and TabHost
 * shows only an empty placeholder view from ContentFactory while the real fragment lives in
 * containerId. On a tab change it clears the back stack, detaches the old fragment, creates the
 * new one on first use or reattaches it, and commits. The static instance is the last manager
 * constructed and serves getCurrentTab and selectFirstTab.
 */
package es.evtaria.burovozapp.fragmentTabs;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;

import es.evtaria.burovozapp.R;

import unnamed.BaseActivity;

public class TabManager implements TabHost.OnTabChangeListener {
	public static final String LOG_TAG = TabManager.class.getSimpleName();
	public static TabManager instance = null;
	public final TabHost tabHost;
	public final BaseActivity activity;
	public final HashMap<String, TabInfo> tabs = new HashMap<>();
	public final int containerId;
	public TabInfo currentTab;

	public TabManager(BaseActivity activity, TabHost tabHost, int containerId) {
		this.activity = activity;
		this.tabHost = tabHost;
		this.containerId = containerId;
		// The listener is registered before any tab is added, so selections caused by adding tabs
		// go through onTabChanged.
		this.tabHost.setOnTabChangedListener(this);
		
		instance = this;
	}
	
	public static FragmentActivityTabs.TabId getCurrentTab() {
		// valueOf throws if the tag is not a TabId name; tags built from TabId.toString() always
		// match.
		return instance != null ? FragmentActivityTabs.TabId.valueOf(instance.tabHost.getCurrentTabTag()) : null;
	}
	
	public static void selectFirstTab() {
		if (instance != null) {
			instance.tabHost.setCurrentTab(0);
		}
	}

	/**
	 * Navigation inside a tab: the current fragment is detached, and newFragment is reattached if
	 * already added or otherwise placed into R.id.realtabcontent under name. With addToBackStack,
	 * Back can undo the switch; onTabChanged clears these entries.
	 */
	public static void switchFragment(Fragment currFragment, Fragment newFragment, String name, boolean addToBackStack) {
		FragmentTransaction fTransaction = currFragment.getFragmentManager().beginTransaction();
		
		// hide tab panel fragment
		fTransaction.detach(currFragment);
		if (newFragment.isAdded()) {
			fTransaction.attach(newFragment);
		} else {
			fTransaction.replace(R.id.realtabcontent, newFragment, name).setBreadCrumbTitle(name);
		}

		if (addToBackStack) {
			fTransaction.addToBackStack(name);
		}

		fTransaction.commit();
	}

	public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, boolean keepAttachedOnDetach, Bundle args) {
		tabSpec.setContent(new ContentFactory(activity));
		TabInfo info = new TabInfo(tabSpec.getTag(), clss, keepAttachedOnDetach, args);

		// A fragment with this tag may already exist, for example after the activity is recreated;
		// it is detached so that only the selected tab's fragment shows.
		TabInfo.setFragment(info, activity.getSupportFragmentManager().findFragmentByTag(info.tag));
		if (TabInfo.getFragment(info) != null && !TabInfo.getFragment(info).isDetached()) {
			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
			ft.detach(TabInfo.getFragment(info));

			if (info.keepAttached) {
				ft.commitAllowingStateLoss();
			}
			else {
				ft.commit();
			}
		}

		// The map entry is stored before tabHost.addTab, since adding can fire onTabChanged, which
		// looks the tag up in this map.
		this.tabs.put(tabSpec.getTag(), info);
		this.tabHost.addTab(tabSpec);
	}

	public Fragment getFragment(FragmentActivityTabs.TabId tabId) {
		TabInfo tabInfo = this.tabs.get(tabId.toString());
		return tabInfo != null ? TabInfo.getFragment(tabInfo) : null;
	}

	@Override
	public void onTabChanged(String tabId) {
		TabInfo newTab = this.tabs.get(tabId);

		// Reselecting the current tab does nothing.
		if (this.currentTab != newTab) {
			// limpiar las pantallas hijas de la pila
			int tamano = activity.getSupportFragmentManager().getBackStackEntryCount();

			// Popping entry 0 inclusively already removes every entry. Pops are queued rather than
			// run at once, so later indices still resolve. An IllegalStateException is logged and
			// the loop goes on.
			for (int k = 0; k < tamano; k++) {
				try {
					int id = activity.getSupportFragmentManager().getBackStackEntryAt(k).getId();
					activity.getSupportFragmentManager().popBackStack(id, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				} catch (IllegalStateException e) {
					Log.e(LOG_TAG, "IllegalStateException: " + e.getMessage(), e);
				}
			}

			FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();

			if (this.currentTab != null && TabInfo.getFragment(this.currentTab) != null) {
				// Detaching keeps the instance in TabInfo, so the fragment's state survives for
				// the next reattach.
				ft.detach(TabInfo.getFragment(this.currentTab));
			}

			if (newTab != null) {
				if (TabInfo.getFragment(newTab) == null) {
					// Created on first selection from the class name and args, then added under
					// the tab's tag.
					TabInfo.setFragment(newTab, Fragment.instantiate(activity, TabInfo.getContentClass(newTab).getName(), TabInfo.getArgs(newTab)));
					ft.add(this.containerId, TabInfo.getFragment(newTab), TabInfo.getTag(newTab));
				}
				else {
					ft.replace(this.containerId, TabInfo.getFragment(newTab));
				}

				ft.attach(TabInfo.getFragment(newTab));
			}
			else {
				// newTab es null
				Log.e(LOG_TAG, "newTab is null");
			}

			// Updated even when newTab is null.
			this.currentTab = newTab;

			if (TabInfo.isKeepAttached(newTab)) {
				// commitAllowingStateLoss lets the commit go ahead after state is saved, at the
				// cost of the change possibly being lost on restore.
				ft.commitAllowingStateLoss();
			}
			else {
				ft.commit();
			}
		}
	}

	//-----------------------------------------------
	// Clases internas: TabInfo y ContentFactory
	//-----------------------------------------------

	public static final class TabInfo {

		public final String tag;
		public final Class<?> contentClass;
		public final Bundle args;
		public final boolean keepAttached;
		/**
		 * Null until the fragment is found by tag or created on first selection.
		 */
		public Fragment fragment;

		public TabInfo(String tag, Class<?> clazz, boolean keepAttached, Bundle args) {
			this.tag = tag;
			this.contentClass = clazz;
			this.args = args;
			this.keepAttached = keepAttached;
		}

		public static Fragment setFragment(TabInfo tabInfo, Fragment fragment) {
			tabInfo.fragment = fragment;
			return fragment;
		}

		public static Fragment getFragment(TabInfo tabInfo) {
			return tabInfo.fragment;
		}

		public static Class getContentClass(TabInfo tabInfo) {
			return tabInfo.contentClass;
		}

		public static Bundle getArgs(TabInfo tabInfo) {
			return tabInfo.args;
		}

		public static String getTag(TabInfo tabInfo) {
			return tabInfo.tag;
		}

		public static boolean isKeepAttached(TabInfo tabInfo) {
			return tabInfo.keepAttached;
		}
	}

	public static class ContentFactory implements TabHost.TabContentFactory {
		public final Context context;

		public ContentFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			// Zero-size placeholder that satisfies TabHost's need for per-tab content; the visible
			// UI is in containerId.
			View v = new View(context);

			v.setMinimumWidth(0);
			v.setMinimumHeight(0);

			return v;
		}
	}

}
