package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        String str = null;
        LoginRequest request = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {

                case 1:
                    str = ParcelReader.createString(parcel, header);
                    break;

                case 2:
                    request = ParcelReader.createParcelable(parcel, header, LoginRequest.CREATOR);
                    break;

                default:
                    ParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LoginResult(str, request);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LoginResult[i];
    }
}
