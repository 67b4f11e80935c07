package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Grouping of an accessToken and a refreshToken.</p>
 */

public final class TokenPair extends AbstractSafeParcelable {

    /**
     * <p>Creator for TokenPair</p>
     */
    public static final Parcelable.Creator<TokenPair> CREATOR = new TokenPairCreator();

    /**
     * <p>An access token for a user</p>
     */
    public final String accessToken;

    /**
     * <p>A refresh token for a user</p>
     */
    public final String refreshToken;

    public final String getRefreshToken() {
        return this.refreshToken;
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    /**
     * <p>Accepts an accessToken and a refreshToken to construct the TokenPair</p>
     *
     * @param accessToken for a user.
     * @param refreshToken for a user.
     */
    public TokenPair(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int n = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, this.accessToken, false);
        SafeParcelWriter.writeString(out, 2, this.refreshToken, false);
        SafeParcelWriter.finishObjectHeader(out, n);
    }
}
