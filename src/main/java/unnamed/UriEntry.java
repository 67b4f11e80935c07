/*
 * Pairs a name with a Uri; the constructor does not keep its path argument.
 */
package unnamed;

import android.net.Uri;

public class UriEntry {
    public String name;
    public Uri uri;

    public UriEntry(String name, Uri uri, String path) {
        this.name = name;
        this.uri = uri;
    }
}
