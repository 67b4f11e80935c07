/*
 * Unchecked exception carrying the required Feature, with its message built on demand from that
 * Feature.
 */
package unnamed;

import com.google.android.gms.common.Feature;

public final class MissingDependencyException extends UnsupportedOperationException {
    public final Feature requirement;

    public MissingDependencyException(Feature withRequirement) {
        this.requirement = withRequirement;
    }

    @Override
    public final String getMessage() {
        String reqString = String.valueOf(this.requirement);
        // Capacity 8 covers the prefix "Missing "; a null requirement yields "Missing null"
        // through String.valueOf.
        return new StringBuilder(8 + reqString.length()).append("Missing ").append(reqString).toString();
    }
}
