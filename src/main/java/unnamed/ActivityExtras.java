/*
 * Writes its three final values into a Parcel as a SafeParcelable object, with field ids 1, 2 and
 * 3 for the version, the result code and the Intent.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A version, a result code and an Intent, as IntentPayloadCreator reads them. */
public final class ActivityExtras extends AbstractSafeParcelable {
    public static final IntentPayloadCreator CREATOR = new IntentPayloadCreator();
    public final int versionCode;
    public final int resultCode;
    public final Intent intent;

    public ActivityExtras(int versionCode, int resultCode, Intent intent) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // beginObjectHeader returns the header position, which finishObjectHeader needs in order
        // to fill in the object's length once all fields are written.
        int n = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeInt(out, 1, versionCode);
        SafeParcelWriter.writeInt(out, 2, resultCode);
        // The final false means a null Intent is left out instead of being written as an empty
        // field.
        SafeParcelWriter.writeParcelable(out, 3, intent, flags, false);
        SafeParcelWriter.finishObjectHeader(out, n);
    }
}
