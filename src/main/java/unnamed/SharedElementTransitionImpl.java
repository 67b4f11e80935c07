/*
 * Groups shared-element transition work: the abstract methods leave every operation on a
 * transition object to a subclass, while the concrete helpers walk view hierarchies and manage
 * transition names. The collectors (addTransitionViews, addVisibleViews, findNamedViews) fill
 * caller-owned lists or maps from a root view. getBoundsOnScreen turns a view's bounds into screen
 * coordinates for use as an epicenter. The naming helpers change transition names on the views now
 * and register a OneShotPreDrawListener that rewrites or restores them just before the next draw
 * of the given view. The views' own transition names are the state these helpers share, so each
 * change must be made before the transition starts.
 */
package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;
import androidx.fragment.app.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Transitions are typed as Object throughout, so their concrete type is fixed only by a subclass.
 */
@SuppressLint("UnknownNullness")
public abstract class SharedElementTransitionImpl {

    public abstract Object cloneTransition(Object transition);
    public abstract void replaceTargets(Object transition, ArrayList<View> transitionsToRemove, ArrayList<View> transitionsToAdd);
    public abstract void addTarget(Object transition, View view);
    public abstract void removeTargets(Object transition, ArrayList<View> transitionsToBeRemoved);
    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transition);
    public abstract boolean canHandle(Object transition);
    public abstract Object wrapInTransitionSet(Object transition);
    public abstract Object mergeTogether(Object exitTransition, Object enterTransition, Object overlayTransition);
    public abstract Object mergeInSequence(Object exitTransition, Object enterTransition, Object overlayTransition);
    public abstract void setEpicenter(Object transition, View viewBetweenViews);
    public abstract void setSharedElementTargets(Object transition, ArrayList<View> list, ArrayList<View> listTo);
    public abstract void setViewTargets(Object transition, View nonExistentView, ArrayList<View> listTo);
    public abstract void mergeTransitionsWithTargets(Object exitTransition, Object exitingViewsTransition, ArrayList<View> exitingViews, Object overlayTransition, ArrayList<View> overlayViews, Object sharedElementTransition, ArrayList<View> sharedElements);
    public abstract void setEpicenterRect(Object viewsTransition, Rect top);
    public abstract void setSceneTargets(Object outTransition, View view, ArrayList<View> viewsFromSharedElements);

    /**
     * Scans entries in the map's iteration order and returns the key of the first one whose value
     * equals value, or null when none does; for example {"a"->"x","b"->"y"} with "y" gives "b".
     * value must be non-null because equals is called on it, and with duplicate values the key
     * returned depends on iteration order.
     */
    public static String findKeyForValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * A null list counts as empty, so callers need no separate null check.
     */
    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }

    /**
     * Appends view and its named descendants, skipping anything already in the list before the
     * call. Only views with a transition name are added, and only added views have their children
     * examined, so the subtree of an unnamed view is not searched.
     */
    public static void addTransitionViews(List<View> transitionViews, View view) {
        // prevSize is the boundary for duplicate checks: only entries that were present before
        // this call are compared against.
        final int prevSize = transitionViews.size();
        // If the root is already present nothing is added, not even its descendants.
        if (containsViewUpTo(transitionViews, view, prevSize)) {
            return; // This view is already included, abort.
        }
        if (ViewCompat.getTransitionName(view) != null) {
            transitionViews.add(view);
        }
        // Check each child to see if it has already been added. If not, add it.
        for (int i = prevSize; i < transitionViews.size(); i++) {
            View viewToAdd = transitionViews.get(i);
            if (viewToAdd instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) viewToAdd;
                final int numChildren = viewGroup.getChildCount();
                for (int childIndex = 0; childIndex < numChildren; childIndex++) {
                    View child = viewGroup.getChildAt(childIndex);
                    if (!containsViewUpTo(transitionViews, child, prevSize)) {
                        if (ViewCompat.getTransitionName(child) != null) {
                            transitionViews.add(child);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the names in the same order as sharedElements, null entries included so indices stay
     * aligned, and clears each view's name as a side effect.
     */
    public ArrayList<String> captureTransitionNames(ArrayList<View> sharedElements) {
        final ArrayList<String> names = new ArrayList<>();
        final int numSharedElements = sharedElements.size();
        for (int i = 0; i < numSharedElements; i++) {
            View view = sharedElements.get(i);
            names.add(ViewCompat.getTransitionName(view));
            ViewCompat.setTransitionName(view, null);
        }
        return names;
    }

    /**
     * Compares by identity and looks only at indices below maxIndex, which must not exceed the
     * list size.
     */
    public static boolean containsViewUpTo(List<View> views, View view, int maxIndex) {
        for (int i = 0; i < maxIndex; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Just before the next draw of sceneRoot, each view's name is replaced by outNames.get of its
     * current name; for example a view named "b" with outNames {"b"->"a"} becomes "a".
     */
    public void scheduleNameReset(final ViewGroup sceneRoot, final ArrayList<View> sharedElementsIn, final Map<String, String> outNames) {
        OneShotPreDrawListener.add(sceneRoot, new Runnable() {
            public void run() {
                int numSharedElements = sharedElementsIn.size();
                for (int i = 0; i < numSharedElements; i++) {
                    View view = sharedElementsIn.get(i);
                    String name = ViewCompat.getTransitionName(view);
                    ViewCompat.setTransitionName(view, outNames.get(name));
                }
            }
        });
    }

    /**
     * This base version just runs the runnable at once on the calling thread.
     */
    public void runWithoutTransition(final Fragment fragment, final Object transition, final CancellationSignal signal, final Runnable runnable) {
        runnable.run();
    }

    /**
     * Reverse lookup deferred to the next draw of statusBarOverlay: each named view gets the key
     * whose value matches its current name, or null if none; with reversedNames {"hero"->"img"} a
     * view named "img" becomes "hero". Views with no name are left alone.
     */
    public void overrideNamesAfterLayout(final View statusBarOverlay, final ArrayList<View> sharedElements, final Map<String, String> reversedNames) {
        OneShotPreDrawListener.add(statusBarOverlay, new Runnable() {
            public void run() {
                int numSharedElements = sharedElements.size();
                for (int i = 0; i < numSharedElements; i++) {
                    View view = sharedElements.get(i);
                    String name = ViewCompat.getTransitionName(view);
                    if (name != null) {
                        String overrideName = findKeyForValue(reversedNames, name);
                        ViewCompat.setTransitionName(view, overrideName);
                    }
                }
            }
        });
    }

    /**
     * Only views whose visibility is VISIBLE are added, and a non-visible group cuts off its whole
     * subtree. A transition group is added as one unit without descending; any other visible group
     * is not added itself, only its qualifying descendants.
     */
    public void addVisibleViews(ArrayList<View> views, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                if (ViewGroupCompat.isTransitionGroup(group)) {
                    views.add(group);
                } else {
                    int count = group.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View child = group.getChildAt(i);
                        addVisibleViews(views, child);
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    /**
     * Depth-first, parent before children, over the visible subtree only; when two views share a
     * name, the one visited later replaces the earlier entry.
     */
    public void findNamedViews(Map<String, View> namedElements, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            String transitionName = ViewCompat.getTransitionName(view);
            if (transitionName != null) {
                namedElements.put(transitionName, view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = group.getChildAt(i);
                    findNamedViews(namedElements, child);
                }
            }
        }
    }

    /**
     * Leaves epicenter unchanged when the view is not laid out. Example: a 100x50 view at left 20,
     * top 30 inside a parent scrolled down by 10, with all ancestors at 0,0 and untransformed and
     * the root at screen 0,100, gives (0,0,100,50) -> (20,30,120,80) -> (20,20,120,70) ->
     * (20,120,120,170).
     */
    public void getBoundsOnScreen(View view, Rect epicenter) {
        if (!ViewCompat.isLaidOut(view)) {
            return;
        }
        RectF tempBounds = new RectF();
        tempBounds.set(0, 0, view.getWidth(), view.getHeight());
        // Applies the view's own transform, so a scaled or rotated view yields its axis-aligned
        // bounding box.
        view.getMatrix().mapRect(tempBounds);

        int[] tempLoc = new int[2];
        // left and top are relative to the parent, which moves the box into parent coordinates.
        tempBounds.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;

            // Scroll is removed before the parent's own matrix is applied, matching the order in
            // which a parent positions its scrolled content.
            tempBounds.offset(-parentView.getScrollX(), -parentView.getScrollY());

            parentView.getMatrix().mapRect(tempBounds);

            tempBounds.offset(parentView.getLeft(), parentView.getTop());

            parent = parentView.getParent();
        }

        // Adding the root's screen location converts the window-relative box into screen
        // coordinates.
        view.getRootView().getLocationOnScreen(tempLoc);
        tempBounds.offset(tempLoc[0], tempLoc[1]);

        // Each edge is rounded separately, so a left of 10.4 becomes 10 and a right of 110.6
        // becomes 111.
        epicenter.set(Math.round(tempBounds.left), Math.round(tempBounds.top),
                Math.round(tempBounds.right), Math.round(tempBounds.bottom));
    }

    public abstract void excludeTarget(Object transition, View view);

    /**
     * Clears the names of the outgoing views and gives each matching incoming view the outgoing
     * name; both sets of names are restored by a deferred action on the given view.
     */
    public void swapSharedElementNames(final View sharedElementsTransitionNames, final ArrayList<View> fromNames,
            final ArrayList<View> toNames, ArrayList<String> outNames, Map<String, String> outReversedNames) {
        // count comes from toNames, so fromNames and outNames must hold at least that many
        // entries.
        int count = toNames.size();
        // Keeps each original name, nulls included, so the deferred restore can pair names with
        // fromNames by index.
        final ArrayList<String> tempNames = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = fromNames.get(i);
            String name = ViewCompat.getTransitionName(view);
            tempNames.add(name);
            if (name != null) {
                ViewCompat.setTransitionName(view, null);
                String outName = outReversedNames.get(name);
                for (int j = 0; j < count; j++) {
                    // Only the first matching index is renamed; for example a view named "a" with
                    // outReversedNames {"a"->"x"} and outNames ["y","x"] gives toNames[1] the name
                    // "a".
                    if (outName.equals(outNames.get(j))) {
                        ViewCompat.setTransitionName(toNames.get(j), name);
                        break;
                    }
                }
            }
        }

        // Just before the next draw, toNames regain outNames by index and fromNames regain their
        // saved names, undoing the swap.
        OneShotPreDrawListener.add(sharedElementsTransitionNames, new Runnable() {
            public void run() {
                for (int i = 0; i < count; i++) {
                    ViewCompat.setTransitionName(toNames.get(i),
                            outNames.get(i));
                    ViewCompat.setTransitionName(fromNames.get(i),
                            tempNames.get(i));
                }
            }
        });
    }
}
