/*
 * Exposes one constant int, dialogLayoutId, which the static initializer assigns once.
 */
package unnamed;

public final class LayoutIds {
    public static final int dialogLayoutId;

    // Static initializer
    static {
        dialogLayoutId = 2131689669;
    }
}
