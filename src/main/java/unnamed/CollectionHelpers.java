/*
 * Adds every element of an Iterable or an array to a collection and returns whether the collection
 * changed, for use from Java.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public class CollectionHelpers {

    /**
     * Appends all elements provided by the specified iterable to this collection.
     */
    public static final <T> boolean addAllIterable(Collection<? super T> collection, Iterable<? extends T> elements) {
        // Rejects null arguments before any element is read.
        Intrinsics.checkNotNullParameter(collection, "$this$addAll");
        Intrinsics.checkNotNullParameter(elements, "elements");
        // A Collection argument goes through the target's own bulk addAll.
        if (elements instanceof Collection) {
            return collection.addAll((Collection<? extends T>) elements);
        }
        // Any single successful add makes the result true; adding [1, 1] to an empty set adds one
        // element and returns true.
        boolean changed = false;
        for (T element : elements) {
            if (collection.add(element)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Appends all elements provided by the specified array to this collection.
     */
    public static final <T> boolean addAllArray(Collection<? super T> collection, T[] elements) {
        Intrinsics.checkNotNullParameter(collection, "$this$addAll");
        Intrinsics.checkNotNullParameter(elements, "elements");
        // Arrays.asList wraps the array as a list view, so the bulk addAll can take it.
        return collection.addAll(Arrays.asList(elements));
    }
}
