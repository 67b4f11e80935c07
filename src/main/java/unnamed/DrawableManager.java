/*
 * A single shared instance that forwards drawable requests to AppCompat's ResourceManagerInternal.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/** Loads drawables through AppCompat's resource manager. */
public final class DrawableManager {
    public static final DrawableManager INSTANCE = new DrawableManager();

    public static DrawableManager getInstance() {
        return INSTANCE;
    }

    /**
     * failIfNotKnown is not passed on; only the context and resId reach the manager.
     */
    public Drawable getDrawable(Context context, int resId, boolean failIfNotKnown) {
        return ResourceManagerInternal.get().getDrawable(context, resId);
    }
}
