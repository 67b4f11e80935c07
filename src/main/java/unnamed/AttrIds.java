/*
 * Pairs two arrays of Android framework attribute ids with index constants giving each attribute's
 * position; the _2 constants index the two-entry array.
 */
package unnamed;

public final class AttrIds
{
    public static final int NAME_INDEX = 0;
    public static final int ID_INDEX = 1;
    public static final int TAG_INDEX = 2;
    public static final int NAME_INDEX_2 = 0;
    public static final int TAG_INDEX_2 = 1;
    public static final int[] ATTRS_NAME_ID_TAG = { android.R.attr.name, android.R.attr.id,
            android.R.attr.tag };
    public static final int[] ATTRS_NAME_TAG = { android.R.attr.name, android.R.attr.tag };
}
