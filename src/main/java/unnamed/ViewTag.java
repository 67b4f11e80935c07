package unnamed;

/** A value that ViewTags keeps on a view under its own key. */
public class ViewTag {
}
