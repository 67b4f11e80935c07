package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>Contains account information for a specific user.</p>
 */

public final class AccountInfo extends AbstractSafeParcelable {

    /**
     * <p>Creator for AccountInfo</p>
     */
    public static final Parcelable.Creator<AccountInfo> CREATOR = new AccountInfoCreator();

    /**
     * <p>The account identifier</p>
     */
    public final String id;

    /**
     * <p>A token for the account identified by 'id'</p>
     */
    public final String token;

    /**
     * <p>The account e-mail</p>
     */
    public final String email;

    public final String getEmail() {
        return this.email;
    }

    public final String getToken() {
        return this.token;
    }

    /**
     * <p>Accepts all of the fields necessary to construct an AccountInfo.</p>
     *
     * @param id identifier of the account.
     * @param token of the session.
     * @param email account additional identifier.
     */
    public AccountInfo(String id, String token, String email) {
        this.id = id;
        this.token = token;
        this.email = email;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int n = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, this.id, false);
        SafeParcelWriter.writeString(out, 2, this.token, false);
        SafeParcelWriter.writeString(out, 3, this.email, false);
        SafeParcelWriter.finishObjectHeader(out, n);
    }

    public final String getId() {
        return this.id;
    }
}
