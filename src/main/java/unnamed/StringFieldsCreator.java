/*
 * Rebuilds an object from a safe-parcel. It reads each field header up to the end position that
 * the object header gives, and stores fields 1 to fieldCount as strings in slots 0 to
 * fieldCount-1. Any other id is skipped, and the array is then passed to make.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * Reads back a safe-parcelable whose fields 1..n are all strings, as its writeToParcel writes them.
 */
public class StringFieldsCreator<T> implements Parcelable.Creator<T> {
    public final int fieldCount;
    public final Function<String[], T> make;
    public final IntFunction<T[]> arrays;

    public StringFieldsCreator(int fieldCount, Function<String[], T> make, IntFunction<T[]> arrays) {
        this.fieldCount = fieldCount;
        this.make = make;
        this.arrays = arrays;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String[] fields = new String[fieldCount];
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int id = SafeParcelReader.getFieldId(header);
            if (id >= 1 && id <= fieldCount) {
                // Field 2 lands in slot 1. A field that never appears stays null, and a repeated
                // id keeps its last value.
                fields[id - 1] = SafeParcelReader.createString(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the end position given by the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return make.apply(fields);
    }

    @Override
    public T[] newArray(int size) {
        return arrays.apply(size);
    }
}
