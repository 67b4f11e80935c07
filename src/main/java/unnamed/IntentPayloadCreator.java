/*
 * Rebuilds ActivityExtras from a SafeParcel-encoded Parcel, reading tagged fields until the end
 * offset given in the object header.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentPayloadCreator implements Parcelable.Creator
{
    public final Object[] newArray (int size)
    {
        // The array holds ActivityExtras, the same type createFromParcel returns.
        return new ActivityExtras[size];
    }


    public final Object createFromParcel (Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        Intent intent = null;
        int resultCode = 0;

        while (parcel.dataPosition() < end) {
           int header = SafeParcelReader.readHeader(parcel);
            // Field ids 1, 2 and 3 map to versionCode, resultCode and the Intent. Unknown ids are
            // skipped, so extra fields do not stop parsing, and absent fields keep their defaults
            // of 0 or null.
            switch (SafeParcelReader.getFieldId(header))
            {
                case 1:
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                     resultCode = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    intent = SafeParcelReader.createParcelable(parcel, header, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks the read position against the end offset taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ActivityExtras(versionCode, resultCode, intent);
    }
}
