/*
 * Serializes a required token and an optional tenant ID as a JSON body, always adding
 * returnSecureToken set to true and adding tenantId only when it is non-null.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

public final class SecureTokenRequest implements JsonPayload {

    public final String token;
    public final String tenantId;

    public SecureTokenRequest(String token, String tenantId) {
        // checkNotEmpty throws for a null or empty token, so construction fails at once.
        this.token = Preconditions.checkNotEmpty(token);
        this.tenantId = tenantId;
    }

    @Override
    public final String toJson() throws JSONException {
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("token", token);
        jsonBody.put("returnSecureToken", true);
        if (tenantId != null) jsonBody.put("tenantId", tenantId);
        return jsonBody.toString();
    }
}
