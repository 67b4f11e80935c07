/*
 * Immutable holder for three strings that can travel through an Android Parcel. writeToParcel
 * writes them inside a SafeParcel object header under field ids 1, 2 and 3, and instances are read
 * back through CREATOR, which is built by ThreeStringParcelCreator.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Safe-parcelable class representing three Strings grouped together.
 */
public final class ThreeStringParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ThreeStringParcel> CREATOR = new ThreeStringParcelCreator();

    public final String first;
    public final String second;
    public final String third;

    public ThreeStringParcel(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final String getFirst() {
        return first;
    }

    public final String getSecond() {
        return second;
    }

    public final String getThird() {
        return third;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int begin = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, first, false);
        SafeParcelWriter.writeString(dest, 2, second, false);
        SafeParcelWriter.writeString(dest, 3, third, false);
        // finishObjectHeader uses the offset returned by beginObjectHeader to record the object's
        // size, so the two calls must enclose every field write.
        SafeParcelWriter.finishObjectHeader(dest, begin);
    }
}
