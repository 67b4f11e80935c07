// Robolectric's own TabHost shadow keeps added tabs out of the TabWidget; this empty shadow, named in
// robolectric.properties, lets the platform's TabHost run as it does on a phone.
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
