package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPair extends j {
    public final String key;
    public final String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int pos = n20.a(dest);
        n20.p(dest, 1, this.key, false);
        n20.p(dest, 2, this.value, false);
        n20.b(dest, pos);
    }

    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
