package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookIdentity extends AuthIdentity {
	
	public final String  appId;
	
	public FacebookIdentity(String appId) {
		this.appId = Validation.requireNonNull(appId);
	}
	
	@Override
	public String getDomain() {
		return "facebook.com";
	}
	
	public static LoginRequest createAuthRequest(FacebookIdentity id, String token) {
		Validation.checkNotNull(id);
		// Only the app id, the fixed domain and the token are filled in. Every other request field
		// is null.
		return new LoginRequest(null, id.appId, id.getDomain(), null, null, null, token, null, null);
	}
	
	@Override
	public final AuthIdentity copy() {
		return new FacebookIdentity(appId);
	}


	@Override
	public final void writeToParcel(Parcel parcel, int i)
    {
        int x = ParcelWriter.beginObjectHeader(parcel);
        // Field id 1 is the tag that a reader must use to get appId back.
        ParcelWriter.writeString(parcel, 1, appId, false);
        ParcelWriter.finishObjectHeader(parcel, x);
    }
	
	public static final Parcelable.Creator<FacebookIdentity> CREATOR = new FacebookIdentityCreator();


}
