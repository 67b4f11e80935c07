package unnamed;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;

import android.content.Context;

public class InstanceHolder {

	public static InstanceHolder INSTANCE = new InstanceHolder();

	public PackageManagerWrapper instance = null;

	public static PackageManagerWrapper getInstance(Context context) {
		return INSTANCE.getOrCreateInstance(context);
	}

	/**
	 * Synchronized so that only one PackageManagerWrapper is ever created. The application context is
	 * preferred, so the singleton does not hold a shorter-lived context.
	 */
	public final synchronized PackageManagerWrapper getOrCreateInstance(Context context) {
		if (instance == null) {
			Context appContext = null;
			if (context.getApplicationContext() != null) {
				appContext = context.getApplicationContext();
			} else {
				appContext = context;
			}
			instance = new PackageManagerWrapper(appContext);
		}
		return instance;
	}

}
