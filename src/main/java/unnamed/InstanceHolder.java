package unnamed;

import android.content.Context;

public class InstanceHolder {

	public static InstanceHolder INSTANCE = new InstanceHolder();

	public FontRepository instance = null;

	public static FontRepository getInstance(Context context) {
		return INSTANCE.getOrCreateInstance(context);
	}

	/**
	 * Synchronized so that only one FontRepository is ever created. The application context is
	 * preferred, so the singleton does not hold a shorter-lived context.
	 */
	public final synchronized FontRepository getOrCreateInstance(Context context) {
		if (instance == null) {
			Context appContext = null;
			if (context.getApplicationContext() != null) {
				appContext = context.getApplicationContext();
			} else {
				appContext = context;
			}
			instance = new FontRepository(appContext);
		}
		return instance;
	}

}
