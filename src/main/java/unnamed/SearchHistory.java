/*
 * Keeps up to ten distinct entries, newest last, with a cursor that next and previous move
 * cyclically, where -1 means no entry is selected.
 */
package unnamed;

import es.evtaria.burovozapp.EvtariaSettings;

import java.util.ArrayList;

/**
 * Process-wide singleton. Each add or clear writes the whole list back to EvtariaSettings.
 */
public class SearchHistory {
    public static SearchHistory instance;
    public int index = -1;

    public ArrayList<String> entries;

    public static SearchHistory getInstance() {
        if (instance == null) {
            instance = new SearchHistory();
            instance.entries = new ArrayList<>();
        }

        return instance;
    }

    public void add(String text) {
        // A duplicate is removed first, so re-adding an entry moves it to the end instead of
        // storing it twice.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).equals(text)) {
                entries.remove(i);
                break;
            }
        }

        // Drops the oldest entry so the list stays at ten after the append.
        if (entries.size() == 10) {
            entries.remove(0);
        }

        entries.add(text);
        resetIndex();

        EvtariaSettings.getInstance().setCallsHistory(entries);
    }

    public void clear() {
        entries.clear();
        index = -1;

        EvtariaSettings.getInstance().setCallsHistory(entries);
    }

    public String current() {
        if (index == -1) return null;

        return entries.get(index);
    }

    public String next() {
        String text = null;

        // With one entry, stepping is allowed only from -1, so the cursor lands on it once and
        // later calls return null. With three entries, next from -1 gives index 2 (newest), then
        // wraps to 0.
        if (entries.size() > 1 || (entries.size() == 1 && index == -1)) {
            index = (index == -1) ? entries.size() - 1 : index + 1;
            if (index >= entries.size()) index = 0;
            text = entries.get(index);
        }

        return text;
    }

    public String previous() {
        String text = null;

        if (entries.size() > 1 || (entries.size() == 1 && index == -1)) {
            // From -1, previous also starts at the newest entry: with three entries it gives index
            // 2, then 1, then 0, then wraps back to 2.
            index = (index == -1) ? entries.size() : index;
            index = index - 1;
            if (index < 0) index = entries.size() - 1;
            text = entries.get(index);
        }

        return text;
    }

    public void resetIndex() {
        this.index = -1;
    }

    /**
     * Replaces the list reference, so add and clear then modify and persist the list passed in.
     */
    public void setEntries(ArrayList<String> entries) {
        this.entries = entries;
    }
}
