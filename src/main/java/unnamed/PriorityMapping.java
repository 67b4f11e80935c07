/*
 * Maps transport priorities to small integer codes and back, for the three priorities listed. The
 * static block fills the forward map first and then builds the reverse sparse array from it, so
 * the two directions stay consistent.
 */
package unnamed;

import com.google.android.datatransport.Priority;

import android.util.SparseArray;

import java.util.HashMap;

public final class PriorityMapping {
    public static HashMap<Priority, Integer> priorityIndexes;
    public static SparseArray<Priority> priorityValues = new SparseArray<>();

    static {
        priorityIndexes = new HashMap<>();

        priorityIndexes.put(Priority.DEFAULT, 0);
        priorityIndexes.put(Priority.VERY_LOW, 1);
        priorityIndexes.put(Priority.HIGHEST, 2);
        for (Priority priority : priorityIndexes.keySet()) {
            // append falls back to an ordinary put when keys arrive out of order, so HashMap
            // iteration order does no harm.
            priorityValues.append(priorityIndexes.get(priority), priority);
        }
    }

    public static int getPriorityValue(Priority priority) {
        Integer priorityValue = priorityIndexes.get(priority);
        // A null priority, or one not among the three in the map, ends here.
        if (priorityValue == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return priorityValue;
    }

    public static Priority getPriorityForValue(int val) {
        // Example: 2 gives HIGHEST, while 3 or any negative value finds nothing and throws.
        Priority priority = priorityValues.get(val);
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + val);
        }
        return priority;
    }
}
