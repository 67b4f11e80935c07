package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's screens; a FragmentActivity, so that the tab screen can host fragments.
 */
public class BaseActivity extends FragmentActivity {
}
