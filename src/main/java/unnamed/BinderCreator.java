/*
 * Parcelable creator that rebuilds a BinderWrapper from the strong binder read off a parcel, and
 * supplies typed BinderWrapper arrays of the requested size.
 */
package unnamed;

import com.google.android.gms.common.internal.BinderWrapper;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class BinderCreator implements Parcelable.Creator {

		@Override
		public final Object createFromParcel(Parcel parcel) {
			IBinder binder = parcel.readStrongBinder();
			return new BinderWrapper(binder);
		}

		@Override
		public final Object[] newArray(int size) {
			return new BinderWrapper[size];
		}
}
