package unnamed;

/** Keys of the tags that ViewTags keeps on views. */
public final class ViewTagKeys {
    public static final int VIEW_TAG_ID = 0x7f0a0000 + 'v';
}
