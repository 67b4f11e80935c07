/*
 * Holds one list entry: its type, key, title, text or link, image, enabled and checked flags and,
 * for selectors, parallel arrays of option labels and stored values with the selected index and a
 * spinner adapter over the labels. Each constructor fills a different subset of fields for one
 * kind of entry, and fields it skips keep Java defaults (null, 0, false). The display and value
 * getters branch on type, and the static findIndexByKey locates an entry in an array by key.
 */
package es.evtaria.burovozapp;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ListItem {

    public enum ItemType {HEADER, NONE, TEXT, BOOLEAN, LINK, IMAGE, SELECTOR, VIDEO};
    public ItemType type;
    public String key;
    public String title;
    public String text;
    public String link;
    public String[] options;
    public String[] values;
    public int selectedIndex;
    public int imageResId;
    public boolean checked;
    public boolean enabled;
    public ArrayAdapter<String> spinnerAdapter = null;

    /**
     * Shared by the two constructors that take an image; both leave the item disabled.
     */
    public final void init(String key, ItemType type, String title, String text, int imageResId, boolean enabled) {
        this.type = type;
        this.key = key;
        this.title = title;
        this.text = text;
        this.imageResId = imageResId;
        this.enabled = enabled;
    }

    public ListItem(String key, ItemType type, String title) {
        init(key, type, title, "", 0, false);
    }

    public ListItem(String key, ItemType type, String title, String text, int imageResId) {
        init(key, type, title, text, imageResId, false);
    }

    /**
     * A NONE item with only key and title; its text stays null and it is disabled.
     */
    public ListItem(String key, String title) {
        this.type = ItemType.NONE;
        this.key = key;
        this.title = title;
    }
    public ItemType getType() {
        return(this.type);
    }

    /**
     * For LINK, TEXT uses the last parameter as link or text respectively.
     */
    public ListItem(String key, String title, ItemType type, String textOrLink) {
        this.type = type;
        this.key = key;
        this.title = title;
        // Any type other than LINK or TEXT ignores the last argument.
        switch (type) {
            case LINK:
                this.link = textOrLink;
                break;
            case TEXT:
                this.text = textOrLink;
                break;
        }
    }

    public ListItem(String key, String title, ItemType type) {
        this.type = type;
        this.key = key;
        this.title = title;
    }

    public ListItem(String key, String title, String text) {
        this.type = ItemType.TEXT;
        this.key = key;
        this.title = title;
        this.text = text;
    }

    /**
     * Only initializes the item when the type is VIDEO.
     */
    public ListItem(String key, String title, String text, ItemType type, String link, int imageResId) {
        if (type == ItemType.VIDEO) {
            this.type = type;
            this.key = key;
            this.title = title;
            this.text = text;
            this.link = link;
            this.imageResId = imageResId;
        }
    }


    /**
     * Headers have a null key, so findIndexByKey never returns one.
     */
    public ListItem(String title) {
        this.type = ItemType.HEADER;
        this.title = title;
    }

    public String getKey() {
        return(key);
    }

    public String getTitle() {
        return(title);
    }

    public String getDisplayText() {
        String result = text;
        if (type == ItemType.SELECTOR) {
            // For a selector the label at the selected index is shown, e.g. options {"Low","High"}
            // with selectedIndex 1 gives "High"; other types return text, which may be null.
            result = options[this.selectedIndex];
        }
        return(result);
    }

    public int getImageResId() {
        return(imageResId);
    }

    public boolean isEnabled() {
        return(enabled);
    }

    public void setEnabled(boolean value) {
        enabled = value;
    }


    public void onValueChanged(String newValue) {
        return;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public int getSelectedIndex() {
        return(this.selectedIndex);
    }

    public String getSelectedValue() {
        String result = null;
        if (type == ItemType.SELECTOR) {
            // Returns the stored value that pairs with the shown label: with values {"0","1"} and
            // selectedIndex 1 this is "1"; non-selectors get null.
            result = this.values[this.selectedIndex];
        }
        return(result);
    }


    public ListItem(String key, String title, String value, String[] options, String[] values, Context context) {
        this.type = ItemType.SELECTOR;
        this.key = key;
        this.title = title;
        this.options = options;
        this.values = values;

        // The spinner lists the option labels in order, so a spinner position is the same index
        // used in options and values.
        spinnerAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_spinner_item, options);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Needs values already set, since selectValue searches that array; a value not found gives
        // index -1.
        selectValue(value);

    }

    /**
     * The value should be in the constructor values array
     */
    public void selectValue(String value) {
        this.setSelectedIndex(indexOfValue(value));
    }

    public static int findIndexByKey(ListItem[] list, String key) {
        int result = -1;
        for (int i = 0; i < list.length; i++) {
            // Entries with a null key are skipped; the first match wins, and -1 means no entry has
            // the key.
            if (list[i].key != null && list[i].key.equals(key)) {
                result = i;
                break;
            }
        }
        return (result);
    }

    public void setText(String value) {
        text = value;
    }

    public final int indexOfValue(String value) {
        int result = -1;
        for (int i = 0; i < values.length; i++) {
            // First match only, so duplicate values always select the earlier index.
            if (values[i].equals(value)) {
                result = i;
                break;
            }
        }
        return(result);
    }
}
