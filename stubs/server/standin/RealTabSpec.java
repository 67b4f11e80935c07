// Robolectric's own TabSpec shadow makes no tab indicator; this empty shadow, named in
// robolectric.properties, lets the platform's TabSpec run as it does on a phone.
package standin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
