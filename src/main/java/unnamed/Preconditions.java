/*
 * Guard helpers that throw on a failed condition: IllegalArgumentException for arguments,
 * IllegalStateException for state and NullPointerException for null references. The null checks
 * return the reference so they can be used inline.
 */
package unnamed;

import java.util.Objects;

public final class Preconditions {

    /**
     * The message is thrown exactly as given; no placeholders in it are filled in.
     */
    public static void checkArgument(boolean expression, String errorMessageTemplate) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessageTemplate);
        }
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(T reference, String errorMessage) {
        Objects.requireNonNull(reference, errorMessage);
        return reference;
    }

    public static void checkState(boolean expression, String str) {
        if (!expression) {
            throw new IllegalStateException(str);
        }
    }
}
