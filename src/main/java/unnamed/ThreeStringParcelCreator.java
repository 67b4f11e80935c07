package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads a ThreeStringParcel back from the fields its writeToParcel writes. */
public final class ThreeStringParcelCreator implements Parcelable.Creator<ThreeStringParcel> {
    @Override
    public ThreeStringParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String[] fields = new String[3];
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            if (id >= 1 && id <= 3) {
                fields[id - 1] = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ThreeStringParcel(fields[0], fields[1], fields[2]);
    }

    @Override
    public ThreeStringParcel[] newArray(int size) {
        return new ThreeStringParcel[size];
    }
}
