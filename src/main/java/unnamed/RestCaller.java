/*
 * Sends one REST request described by a SoapParams through a lazily built, process-wide Retrofit
 * client and reports the outcome as a returned object plus a lastError string. callWithTimeout
 * builds the client on first use, taking base URL and timeouts from that first call only, then
 * runs performRequest on a worker thread and waits at most the timeout. performRequest reads the
 * trace id and token from params.properties, picks the endpoint by params.valueType, and returns
 * either the success body or an error body parsed with Gson. TLS connections are accepted only
 * when the default hostname check passes and some certificate in the peer chain has a public-key
 * SHA-1 digest equal to an entry in pinnedKeyHashes.
 */
package unnamed;

import com.google.gson.Gson;
import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.util.Log;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.PropertyInfo;
import es.evtaria.burovozapp.entities.RetrofitInterface;
import es.evtaria.burovozapp.pojos.EvtariaResponse;
import es.evtaria.burovozapp.pojos.ChangePasswordRequest;
import es.evtaria.burovozapp.pojos.CloseSessionRequest;
import es.evtaria.burovozapp.pojos.GetCertifiedItemDetailRequest;
import es.evtaria.burovozapp.pojos.GetCertifiedItemsRequest;
import es.evtaria.burovozapp.pojos.GetCertifiedPdfRequest;
import es.evtaria.burovozapp.pojos.GetConfigurationRequest;
import es.evtaria.burovozapp.pojos.GetCreditTransactionItemsRequest;
import es.evtaria.burovozapp.pojos.GetPhoneConfigurationRequest;
import es.evtaria.burovozapp.pojos.GetRenewCustodyItemRequest;
import es.evtaria.burovozapp.pojos.NewCallRequest;
import es.evtaria.burovozapp.pojos.NewSmsRequest;
import es.evtaria.burovozapp.pojos.NewTranscriptionRequest;
import es.evtaria.burovozapp.pojos.NewUserRequest;
import es.evtaria.burovozapp.pojos.PurchaseValidationRequest;
import es.evtaria.burovozapp.pojos.RedeemCodeRequest;
import es.evtaria.burovozapp.pojos.RefreshSessionRequest;
import es.evtaria.burovozapp.pojos.RenewCustodyItemRequest;
import es.evtaria.burovozapp.pojos.SessionRequest;
import es.evtaria.burovozapp.pojos.SetConfigurationRequest;
import es.evtaria.burovozapp.pojos.SetItemPropertiesRequest;
import es.evtaria.burovozapp.pojos.SetPushNotificationRequest;
import es.evtaria.burovozapp.pojos.SetWhiteListRequest;
import es.evtaria.burovozapp.pojos.VerifyPhoneNumberBySmsRequest;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class RestCaller {
    public static String TAG = "RestCall";
    /**
     * Empty means the last request produced no error text; performRequest writes it in finally on
     * every path and callWithTimeout may overwrite it on timeout, so concurrent calls on one
     * instance overwrite each other.
     */
    public String lastError = "";
    /**
     * Static, so the first callWithTimeout fixes base URL, timeouts and verifier for every later
     * instance and call.
     */
    public static RetrofitInterface api = null;
    /**
     * Each entry is compared with Arrays.equals against SHA-1 digests of certificate public keys.
     */
    public static List<byte[]> pinnedKeyHashes;

    /**
     * Only the first construction fills the list; later instances keep it as it is.
     */
    public RestCaller(){
        if (pinnedKeyHashes == null) {
            pinnedKeyHashes = new ArrayList<>();
            pinnedKeyHashes.add("".getBytes());
            pinnedKeyHashes.add("".getBytes());
        }
    }

    /**
     * Requests other than NewUserRequest, SessionRequest and VerifyPhoneNumberBySmsRequest need a
     * non-empty jwtToken property or fail before any network call. Every exception, including
     * those thrown here on purpose, is caught and stored in lastError, and the method then returns
     * whatever was set so far, often null.
     */
    public final Object performRequest(SoapParams params) {
        String error          = "";
        Object retorno        = null;
        Gson  gson         = new Gson();
        EvtariaResponse response     = null;
        try {
            String traceID = getPropertyValue(params, "X-Trace-Id");
            String jwtToken = getPropertyValue(params, "jwtToken");
            if (!params.valueType.equals(NewUserRequest.class) && !params.valueType.equals(SessionRequest.class) && !params.valueType.equals(VerifyPhoneNumberBySmsRequest.class) && StringUtils.isEmpty(jwtToken)) {
                Log.e(TAG, "Error getting "+params.valueType+" One or more initial parameters is null: ");
                Log.e(TAG, "jwtToken: "+jwtToken);
                throw new Exception(EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
            }
            Response<?> data = null;
            // Dispatch compares exact classes, so a subclass of a request type matches no branch
            // and leaves data null, which fails below.
            if (SessionRequest.class.equals(params.valueType))
                data = api.getSession(traceID, (SessionRequest) params.value).execute();
            else if (RefreshSessionRequest.class.equals(params.valueType))
                data = api.refreshSession(traceID, jwtToken, (RefreshSessionRequest) params.value).execute();
            else if (CloseSessionRequest.class.equals(params.valueType))
                data = api.closeSession(traceID, jwtToken, (CloseSessionRequest) params.value).execute();
            else if (NewCallRequest.class.equals(params.valueType))
                data = api.newCall(traceID, jwtToken, (NewCallRequest) params.value).execute();
            else if (NewSmsRequest.class.equals(params.valueType))
                data = api.newSms(traceID, jwtToken, (NewSmsRequest) params.value).execute();
            else if (NewTranscriptionRequest.class.equals(params.valueType))
                data = api.newTranscription(traceID, jwtToken, (NewTranscriptionRequest) params.value).execute();
            else if (NewUserRequest.class.equals(params.valueType))
                data = api.newUser(traceID, (NewUserRequest) params.value).execute();
            else if (PurchaseValidationRequest.class.equals(params.valueType))
                data = api.purchaseValidation(traceID, jwtToken, (PurchaseValidationRequest) params.value).execute();
            else if (RedeemCodeRequest.class.equals(params.valueType))
                data = api.redeemCode(traceID, jwtToken, (RedeemCodeRequest) params.value).execute();
            else if (RenewCustodyItemRequest.class.equals(params.valueType))
                data = api.renewCustodyItem(traceID, jwtToken, (RenewCustodyItemRequest) params.value).execute();
            else if (SetConfigurationRequest.class.equals(params.valueType))
                data = api.setConfiguration(traceID, jwtToken, (SetConfigurationRequest) params.value).execute();
            else if (SetItemPropertiesRequest.class.equals(params.valueType))
                data = api.setItemProperties(traceID, jwtToken, (SetItemPropertiesRequest) params.value).execute();
            else if (SetPushNotificationRequest.class.equals(params.valueType))
                data = api.setPushNotification(traceID, jwtToken, (SetPushNotificationRequest) params.value).execute();
            else if (SetWhiteListRequest.class.equals(params.valueType))
                data = api.setWhiteList(traceID, jwtToken, (SetWhiteListRequest) params.value).execute();
            else if (ChangePasswordRequest.class.equals(params.valueType))
                data = api.changePassword(traceID, jwtToken, (ChangePasswordRequest) params.value).execute();
            else if (GetConfigurationRequest.class.equals(params.valueType)) {
                // These two calls send no request body and never read params.value.
                data = api.getConfiguration(traceID, jwtToken).execute();
            } else if (GetPhoneConfigurationRequest.class.equals(params.valueType)) {
                data = api.getPhoneConfiguration(traceID, jwtToken).execute();
            } else if (GetCertifiedItemDetailRequest.class.equals(params.valueType)) {
                // These calls pass fields of the request object as separate arguments instead of
                // sending the object itself.
                GetCertifiedItemDetailRequest btDetReq = (GetCertifiedItemDetailRequest) params.value;
                data = api.getCertifiedItemDetail(traceID, jwtToken, btDetReq.getPin(), btDetReq.getItemId(), btDetReq.getItemType()).execute();
            } else if (GetCertifiedItemsRequest.class.equals(params.valueType)) {
                GetCertifiedItemsRequest btDetReq = (GetCertifiedItemsRequest) params.value;
                data = api.getCertifiedItems(traceID, jwtToken, btDetReq.getItemType(), btDetReq.getPage(), btDetReq.getSize()).execute();
            } else if (GetCreditTransactionItemsRequest.class.equals(params.valueType)) {
                GetCreditTransactionItemsRequest btDetReq = (GetCreditTransactionItemsRequest) params.value;
                data = api.getCreditTransactionItems(traceID, jwtToken, btDetReq.getPage(), btDetReq.getSize()).execute();
            } else if (GetCertifiedPdfRequest.class.equals(params.valueType)) {
                GetCertifiedPdfRequest btDetReq = (GetCertifiedPdfRequest) params.value;
                data = api.getCertifiedPdf(traceID, jwtToken, btDetReq.getItemId(), btDetReq.getItemType()).execute();
            } else if (GetRenewCustodyItemRequest.class.equals(params.valueType)) {
                GetRenewCustodyItemRequest btDetReq = (GetRenewCustodyItemRequest) params.value;
                data = api.getRenewCustodyItem(traceID, jwtToken, btDetReq.getItemId(), btDetReq.getItemType()).execute();
            } else if (VerifyPhoneNumberBySmsRequest.class.equals(params.valueType)) {
                VerifyPhoneNumberBySmsRequest btDetReq = (VerifyPhoneNumberBySmsRequest) params.value;
                // Like the session and new-user calls, this one sends no token.
                data = api.verifyPhoneNumberBySms(traceID, btDetReq.getIn()).execute();
            }
            if (data == null) {
                throw new Exception(EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
            }
            // On an HTTP failure the error body is parsed into the shared response type and
            // returned instead of a body; a failure with no error body becomes an exception.
            if (!data.isSuccessful()) {
                if (data.errorBody()!=null) {
                    response = gson.fromJson(data.errorBody().string(), EvtariaResponse.class);
                } else {
                    throw new Exception(EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
                }
            } else {
                retorno  = data.body();
            }
            // PDF requests skip the error check; for all others ErrorMessages.errorForRequest
            // derives lastError from the body or the parsed error.
            if (!params.valueType.equals(GetCertifiedPdfRequest.class))
                error = ErrorMessages.errorForRequest(retorno, response, params.valueType);

        } catch (Exception ex) {
            // ex.toString() adds the exception class name and message after the prefix.
            error = "Generic error connecting to server: " + ex.toString();
        } finally {
            lastError = error;
        }
        // A parsed error body takes precedence over the success body, so callers must check
        // lastError or the returned type.
        return (response==null) ? retorno : response;
    }

    /**
     * Runs on the worker thread and writes the result into the one-element array shared with
     * callWithTimeout; exceptions are only printed.
     */
    private void runRequest(Object[] storage, SoapParams params) {
        try {
            storage[0] = performRequest(params);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * timeout is in milliseconds and serves both as the client's connect, write and read timeouts
     * on the first call and as the wait limit; with isRest false no request runs and null is
     * returned. On timeout the worker is not stopped and returns null here, yet it may still
     * finish later and overwrite lastError.
     */
    public Object callWithTimeout(final SoapParams params, int timeout, Boolean isRest) throws InterruptedException, KeyStoreException, NoSuchAlgorithmException {
        final Object[] outputStorage = new Object[1];
        if (api == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HostnameVerifier hostnameVerifier = createHostnameVerifier();
            builder.hostnameVerifier(hostnameVerifier);
            builder.addInterceptor(new BasicAuthInterceptor("", ""));
            builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
            builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
            // params.name becomes the base URL, which Retrofit requires to end with a slash.
            api = new Retrofit.Builder()
                    .baseUrl(params.name)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(builder.build())
                    .build()
                    .create(RetrofitInterface.class);
        }
        if (isRest) {
            final Thread request = new Thread(() -> runRequest(outputStorage, params));
            request.start();

            // A timeout of 0 makes join wait with no limit, and OkHttp also treats 0 as no
            // timeout.
            request.join(timeout);
            // A request still running after the timeout is reported as failed.
            if (request.isAlive())
                lastError = EvtariaApp.getAppContext().getString(R.string.error_communicating_server);
        }

        return outputStorage[0];
    }

    /**
     * Returns the value of the first property with exactly that name, and an empty string both
     * when the name is absent and when its value is null, so callers cannot tell the two apart.
     */
    public final String getPropertyValue (SoapParams params, String name) {
        for(PropertyInfo pi : params.properties) {
            if(pi.getName().equals(name)) {
                return (pi.getValue() != null) ? pi.getValue().toString() : "";
            }
        }
        return "";
    }

    public String getLastError() {
        return lastError;
    }

    /**
     * OkHttp calls this verifier for each TLS connection, and returning false rejects it.
     */
    public final HostnameVerifier createHostnameVerifier() {
        return (hostname, session) -> verifyPeer(hostname, session);
    }

    /**
     * The standard hostname check runs first and short-circuits the pin check. An
     * SSLPeerUnverifiedException from getPeerCertificates is an IOException, so an unverified peer
     * is rejected here.
     */
    private boolean verifyPeer(String hostname, SSLSession session) {
        try {
            Certificate[] certs = session.getPeerCertificates();
            //If the host name and the Pins match valid, otherwise invalid
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session) && matchesPinnedKey(certs, pinnedKeyHashes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True before any request and after a request that left no error text.
     */
    public boolean isErrorEmpty() {
        return (lastError == null || lastError.equals(""));
    }

    /**
     * Walks the chain from its last certificate back to the first and accepts on the first
     * certificate whose SHA-1 digest of the encoded public key equals any pinned entry; an empty
     * chain or list yields false. A missing SHA1 provider surfaces as an IOException, which
     * verifyPeer catches and treats as a rejection.
     */
    public final boolean matchesPinnedKey(Certificate[] chain, List<byte[]> keyHashes) throws IOException {
        try {
            for (int i = chain.length; i > 0; i--) {
                Certificate cert = chain[i-1];
                byte[] realKeyhash = MessageDigest.getInstance("SHA1").digest(cert.getPublicKey().getEncoded());
                for (byte[] pinnedKeyHash : keyHashes)
                    if (Arrays.equals(pinnedKeyHash, realKeyhash))
                        return true;
            }

        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        return false;
    }
}
