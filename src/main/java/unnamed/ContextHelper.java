/*
 * Static helpers that expose the Google Play services version code, the services' remote context
 * and resources, and the availability check to code in this package.
 */
package unnamed;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import android.content.Context;
import android.content.res.Resources;

/**
 * Every member here forwards directly to GooglePlayServicesUtilLight without changing arguments or results.
 */
public final class ContextHelper {

	@Deprecated
	public static final int CODE = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

	public static Context getRemoteContext(Context context) {
		return GooglePlayServicesUtilLight.getRemoteContext(context);
	}

	public static Resources getRemoteResources(Context context) {
		return GooglePlayServicesUtilLight.getRemoteResource(context);
	}

	@Deprecated
	public static int getStatusString(Context context, int status) {
		// Despite the name, this yields the int result of the availability check for the context,
		// with status passed as the check's second argument.
		return GooglePlayServicesUtilLight.isGooglePlayServicesAvailable(context, status);
	}
}
