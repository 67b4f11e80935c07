package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

public final class DataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int w = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        boolean z = false;
        boolean z2 = false;
        while (parcel.dataPosition() < w) {
            int o = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(o)) {
                case 1:
                    str = SafeParcelReader.createString(parcel, o);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, o);
                    break;
                case 3:
                    str3 = SafeParcelReader.createString(parcel, o);
                    break;
                case 4:
                    str4 = SafeParcelReader.createString(parcel, o);
                    break;
                case 5:
                    z = SafeParcelReader.readBoolean(parcel, o);
                    break;
                case 6:
                    str5 = SafeParcelReader.createString(parcel, o);
                    break;
                case 7:
                    z2 = SafeParcelReader.readBoolean(parcel, o);
                    break;
                case 8:
                    str6 = SafeParcelReader.createString(parcel, o);
                    break;
                case 9:
                    i = SafeParcelReader.readInt(parcel, o);
                    break;
                case 10:
                    str7 = SafeParcelReader.createString(parcel, o);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, o);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, w);
        return new SessionInfo(str, str2, str3, str4, z, str5, z2, str6, i, str7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SessionInfo[i];
    }
}
