/*
 * A parcelable holder for a user's profile and session data. The identity fields are final, while
 * token, expiry and serverToken can be reassigned after construction. writeToParcel writes all ten
 * fields under ids 1 to 10 in the safe-parcel format, and the CREATOR handles reading them back.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionInfo extends AbstractSafeParcelable
{

    public static final Parcelable.Creator<SessionInfo> CREATOR = new DataCreator();

    public String getName()
    {
        return name;
    }

    public String getEmail()
    {
        return email;
    }

    public String getProviderId()
    {
        return providerId;
    }

    public boolean isVerified()
    {
        return verified;
    }

    public String getLocale()
    {
        return locale;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public final String name;
    public final String email;
    public final String photoUrl;
    public final String providerId;
    public final boolean verified;
    public final String locale;
    public final boolean enabled;
    /**
     * Unlike the profile fields above, these three are not final and can change after the object
     * is built.
     */
    public String token;
    public int expiry;

    public String serverToken;

    public final int getExpiry()
    {
        return this.expiry;
    }

    public final String getServerToken()
    {
        return this.serverToken;
    }

    public final String getPhotoUrl()
    {
        return this.photoUrl;
    }

    public final String getToken()
    {
        return this.token;
    }

    public SessionInfo(String name, String email, String photoUrl, String providerId, boolean verified, String locale, boolean enabled, String token, int expiry, String serverToken)
    {
        this.name = name;
        this.email = email;
        this.photoUrl = photoUrl;
        this.providerId = providerId;
        this.verified = verified;
        this.locale = locale;
        this.enabled = enabled;
        this.token = token;
        this.expiry = expiry;
        this.serverToken = serverToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // beginObjectHeader returns the header position that finishObjectHeader needs in order to
        // fill in the written length, so every field write must come between the two calls.
        int n = SafeParcelWriter.beginObjectHeader(dest);

        // The ids 1 to 10 identify fields inside the parcel and must stay the same for the reader.
        // With false, a null string is left out instead of being written as an explicit null.
        SafeParcelWriter.writeString(dest, 1, getName(), false);
        SafeParcelWriter.writeString(dest, 2, getEmail(), false);
        // Fields read directly and fields read through getters give the same values here, because
        // each getter just returns its field.
        SafeParcelWriter.writeString(dest, 3, photoUrl, false);
        SafeParcelWriter.writeString(dest, 4, getProviderId(), false);
        SafeParcelWriter.writeBoolean(dest, 5, isVerified());
        SafeParcelWriter.writeString(dest, 6, getLocale(), false);
        SafeParcelWriter.writeBoolean(dest, 7, isEnabled());
        SafeParcelWriter.writeString(dest, 8, token, false);
        SafeParcelWriter.writeInt(dest, 9, expiry);
        SafeParcelWriter.writeString(dest, 10, serverToken, false);

        SafeParcelWriter.finishObjectHeader(dest, n);
    }
}
