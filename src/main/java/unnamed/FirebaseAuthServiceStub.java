package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class FirebaseAuthServiceStub extends BaseBinderStub implements FirebaseAuthService {
    public FirebaseAuthServiceStub() {
        // This interface descriptor passed to the base stub must equal the token that clients use
        // for this service.
        super("com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }

    // Uses the local callbacks object when the binder lives in this process, otherwise a proxy.
    private static FirebaseAuthCallbacks asCallbacks(IBinder binder) {
        // A null binder yields null callbacks, and the handler receives that null.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
        if (localInterface instanceof FirebaseAuthCallbacks) {
            return (FirebaseAuthCallbacks) localInterface;
        }
        return new FirebaseAuthCallbacksProxy(binder);
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel parcel, Parcel parcel2, int n) {
        // Each case reads the request parcelable first and then the callbacks binder. This must
        // match the order the caller wrote them, or the parcel is misread. Codes 110, 118 and 125
        // have no case and fall to default.
        switch (transactionCode) {
            case 101: {
                AuthRequest101 request = ParcelHelper.readParcelable(parcel, AuthRequest101.CREATOR);
                processRequest101(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 102: {
                AuthRequest102 request = ParcelHelper.readParcelable(parcel, AuthRequest102.CREATOR);
                processRequest102(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 103: {
                AuthRequest103 request = ParcelHelper.readParcelable(parcel, AuthRequest103.CREATOR);
                processRequest103(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 104: {
                AuthRequest104 request = ParcelHelper.readParcelable(parcel, AuthRequest104.CREATOR);
                processRequest104(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 105: {
                // Codes 105, 108 and 119 carry StringPair, AccountInfo and TokenPair instead of a
                // numbered request type.
                StringPair stringPair = ParcelHelper.readParcelable(parcel, StringPair.CREATOR);
                processRequest105(stringPair, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 106: {
                AuthRequest106 request = ParcelHelper.readParcelable(parcel, AuthRequest106.CREATOR);
                processRequest106(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 107: {
                AuthRequest107 request = ParcelHelper.readParcelable(parcel, AuthRequest107.CREATOR);
                processRequest107(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 108: {
                AccountInfo accountInfo = ParcelHelper.readParcelable(parcel, AccountInfo.CREATOR);
                processRequest108(accountInfo, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 109: {
                AuthRequest109 request = ParcelHelper.readParcelable(parcel, AuthRequest109.CREATOR);
                processRequest109(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 111: {
                AuthRequest111 request = ParcelHelper.readParcelable(parcel, AuthRequest111.CREATOR);
                processRequest111(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 112: {
                AuthRequest112 request = ParcelHelper.readParcelable(parcel, AuthRequest112.CREATOR);
                processRequest112(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 113: {
                AuthRequest113 request = ParcelHelper.readParcelable(parcel, AuthRequest113.CREATOR);
                processRequest113(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 114: {
                AuthRequest114 request = ParcelHelper.readParcelable(parcel, AuthRequest114.CREATOR);
                processRequest114(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 115: {
                AuthRequest115 request = ParcelHelper.readParcelable(parcel, AuthRequest115.CREATOR);
                processRequest115(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 116: {
                AuthRequest116 request = ParcelHelper.readParcelable(parcel, AuthRequest116.CREATOR);
                processRequest116(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 117: {
                AuthRequest117 request = ParcelHelper.readParcelable(parcel, AuthRequest117.CREATOR);
                processRequest117(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 119: {
                TokenPair tokenPair = ParcelHelper.readParcelable(parcel, TokenPair.CREATOR);
                processRequest119(tokenPair, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 120: {
                AuthRequest120 request = ParcelHelper.readParcelable(parcel, AuthRequest120.CREATOR);
                processRequest120(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 121: {
                AuthRequest121 request = ParcelHelper.readParcelable(parcel, AuthRequest121.CREATOR);
                processRequest121(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 122: {
                AuthRequest122 request = ParcelHelper.readParcelable(parcel, AuthRequest122.CREATOR);
                processRequest122(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 123: {
                AuthRequest123 request = ParcelHelper.readParcelable(parcel, AuthRequest123.CREATOR);
                processRequest123(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 124: {
                AuthRequest124 request = ParcelHelper.readParcelable(parcel, AuthRequest124.CREATOR);
                processRequest124(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 126: {
                AuthRequest126 request = ParcelHelper.readParcelable(parcel, AuthRequest126.CREATOR);
                processRequest126(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 127: {
                AuthRequest127 request = ParcelHelper.readParcelable(parcel, AuthRequest127.CREATOR);
                processRequest127(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 128: {
                AuthRequest128 request = ParcelHelper.readParcelable(parcel, AuthRequest128.CREATOR);
                processRequest128(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 129: {
                AuthRequest129 request = ParcelHelper.readParcelable(parcel, AuthRequest129.CREATOR);
                processRequest129(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 130: {
                AuthRequest130 request = ParcelHelper.readParcelable(parcel, AuthRequest130.CREATOR);
                processRequest130(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 131: {
                AuthRequest131 request = ParcelHelper.readParcelable(parcel, AuthRequest131.CREATOR);
                processRequest131(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 132: {
                AuthRequest132 request = ParcelHelper.readParcelable(parcel, AuthRequest132.CREATOR);
                processRequest132(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 133: {
                AuthRequest133 request = ParcelHelper.readParcelable(parcel, AuthRequest133.CREATOR);
                processRequest133(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 134: {
                AuthRequest134 request = ParcelHelper.readParcelable(parcel, AuthRequest134.CREATOR);
                processRequest134(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            case 135: {
                AuthRequest135 request = ParcelHelper.readParcelable(parcel, AuthRequest135.CREATOR);
                processRequest135(request, asCallbacks(parcel.readStrongBinder()));
                break;
            }
            default:
                // Unknown codes report not handled and leave the reply parcel untouched.
                return false;
        }
        // The reply holds only the no-exception marker. Any result must reach the caller through
        // the callbacks object given to the handler.
        parcel2.writeNoException();
        return true;
    }
}
