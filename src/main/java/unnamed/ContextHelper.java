package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * Every member here forwards directly to ContextHelperBase without changing arguments or results.
 */
public final class ContextHelper extends ContextHelperBase {

	@Deprecated
	public static final int CODE = ContextHelperBase.BASE_CODE;

	public static Context getRemoteContext(Context context) {
		return ContextHelperBase.getRemoteContext(context);
	}

	public static Resources getRemoteResources(Context context) {
		return ContextHelperBase.getRemoteResources(context);
	}

	@Deprecated
	public static int getStatusString(Context context, int status) {
		return ContextHelperBase.getStatusString(context, status);
	}
}
