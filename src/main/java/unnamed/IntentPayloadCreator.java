package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ActivityExtras from tagged fields: 1 and 2 are ints and 3 is an Intent. Unrecognised
 * fields are skipped. A field that never appears keeps its default of 0 or null.
 */
public final class IntentPayloadCreator implements Parcelable.Creator
{
    public final Object[] newArray (int size)
    {
        return new ActivityExtras[size];
    }


    public final Object createFromParcel (Parcel parcel)
    {
        int x = SafeParcelReader.validateObjectHeader(parcel);
        int y = 0;
        Intent z = null;
        int f = 0;

        while (parcel.dataPosition() < x) {
           int a = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(a))
            {
                case 1:
                    y = SafeParcelReader.readInt(parcel, a);
                    break;
                case 2:
                     f = SafeParcelReader.readInt(parcel, a);
                    break;
                case 3:
                    z = SafeParcelReader.createParcelable(parcel, a, Intent.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, a);
            }
        }

        // Checks the read position against the end offset x taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, x);
        return new ActivityExtras(y, f, z);
    }
}
