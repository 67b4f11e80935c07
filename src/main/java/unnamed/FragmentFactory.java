package unnamed;

import android.view.ViewGroup;

/**
 * <p>Factory for creating Fragments</p>
 */

public interface FragmentFactory {
    /**
     * <p>Create Fragments</p>
     *
     * @param container parent view group.
     * @return created fragment.
     */
    androidx.fragment.app.n createFragment(
            ViewGroup container);
}
