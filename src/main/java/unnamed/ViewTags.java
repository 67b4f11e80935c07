/*
 * Stores a ViewTag on a view under the ViewTagKeys.VIEW_TAG_ID key.
 */
package unnamed;

import android.view.View;

public class ViewTags {

	public ViewTags() {

	}

	public static void setViewTag(View v, ViewTag vt) {
		v.setTag(ViewTagKeys.VIEW_TAG_ID, vt);
	}
}
