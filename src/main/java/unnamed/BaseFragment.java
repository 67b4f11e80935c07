package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's tabs and detail screens.
 */
public class BaseFragment extends Fragment {
}
