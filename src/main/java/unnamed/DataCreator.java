/*
 * Rebuilds a SessionInfo from a safe-parcel. It validates the object header to learn where this
 * object's data ends, then reads tagged fields until the parcel position reaches that end. Fields
 * may come in any order, and absent ones keep the defaults set below. newArray supplies typed
 * arrays to the Parcelable framework.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults used when a field id never appears: 0, null or false.
        int expiry = 0;
        String name = null;
        String email = null;
        String photoUrl = null;
        String providerId = null;
        String locale = null;
        String token = null;
        String serverToken = null;
        boolean verified = false;
        boolean enabled = false;
        // Position is compared with the header's end rather than the parcel size, so data after
        // this object is left for the caller.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    email = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    photoUrl = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    providerId = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    verified = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    locale = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 8:
                    token = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    expiry = SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    serverToken = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped using their header, so parcels carrying extra fields
                    // still parse.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SessionInfo(name, email, photoUrl, providerId, verified, locale, enabled, token, expiry, serverToken);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionInfo[size];
    }
}
