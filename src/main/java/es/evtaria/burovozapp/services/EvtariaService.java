/*
 * Android client for a remote request/response service. Each public operation builds a request
 * object, sends it through sendRequest and executeRequest, and casts the task result to the
 * expected response type. It then checks the result code and copies response fields into the
 * shared EvtariaSettings object or into arrays and lists the caller passes in. Session handling
 * runs through ensureSession, which checks the mandatory app version, opens or refreshes a
 * session, then reloads both configurations. storeSession records the tokens and a renewal time
 * that later calls read. Most methods report failure as a localized message string and success as
 * null.
 */
package es.evtaria.burovozapp.services;

import okhttp3.ResponseBody;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.EvtariaSettings;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.entities.Custody;
import es.evtaria.burovozapp.entities.NewsDetail;
import es.evtaria.burovozapp.entities.PropertyInfo;
import es.evtaria.burovozapp.entities.RecordDetail;
import es.evtaria.burovozapp.entities.TransactionDetail;
import es.evtaria.burovozapp.entities.User;
import es.evtaria.burovozapp.pojos.EvtariaResponse;
import es.evtaria.burovozapp.pojos.CallDetail;
import es.evtaria.burovozapp.pojos.CertifiedItem;
import es.evtaria.burovozapp.pojos.ChangePasswordRequest;
import es.evtaria.burovozapp.pojos.ChangePasswordResponse;
import es.evtaria.burovozapp.pojos.CloseSessionRequest;
import es.evtaria.burovozapp.pojos.CloseSessionResponse;
import es.evtaria.burovozapp.pojos.GetCertifiedItemDetailRequest;
import es.evtaria.burovozapp.pojos.GetCertifiedItemDetailResponse;
import es.evtaria.burovozapp.pojos.GetCertifiedItemsRequest;
import es.evtaria.burovozapp.pojos.GetCertifiedItemsResponse;
import es.evtaria.burovozapp.pojos.GetCertifiedPdfRequest;
import es.evtaria.burovozapp.pojos.GetConfigurationRequest;
import es.evtaria.burovozapp.pojos.GetConfigurationResponse;
import es.evtaria.burovozapp.pojos.GetCreditTransactionItemsRequest;
import es.evtaria.burovozapp.pojos.GetCreditTransactionItemsResponse;
import es.evtaria.burovozapp.pojos.GetPhoneConfigurationRequest;
import es.evtaria.burovozapp.pojos.GetPhoneConfigurationResponse;
import es.evtaria.burovozapp.pojos.GetRenewCustodyItemRequest;
import es.evtaria.burovozapp.pojos.GetRenewCustodyItemResponse;
import es.evtaria.burovozapp.pojos.ItemProperty;
import es.evtaria.burovozapp.pojos.ItemRequest;
import es.evtaria.burovozapp.pojos.NewCallRequest;
import es.evtaria.burovozapp.pojos.NewCallResponse;
import es.evtaria.burovozapp.pojos.NewSmsRequest;
import es.evtaria.burovozapp.pojos.NewSmsResponse;
import es.evtaria.burovozapp.pojos.NewTranscriptionRequest;
import es.evtaria.burovozapp.pojos.NewTranscriptionResponse;
import es.evtaria.burovozapp.pojos.NewUserRequest;
import es.evtaria.burovozapp.pojos.NewUserResponse;
import es.evtaria.burovozapp.pojos.PageableRequest;
import es.evtaria.burovozapp.pojos.PurchaseValidationRequest;
import es.evtaria.burovozapp.pojos.PurchaseValidationResponse;
import es.evtaria.burovozapp.pojos.RedeemCodeRequest;
import es.evtaria.burovozapp.pojos.RedeemCodeResponse;
import es.evtaria.burovozapp.pojos.RefreshSessionRequest;
import es.evtaria.burovozapp.pojos.RefreshSessionResponse;
import es.evtaria.burovozapp.pojos.RenewCustodyItemRequest;
import es.evtaria.burovozapp.pojos.RenewCustodyItemResponse;
import es.evtaria.burovozapp.pojos.RenewItem;
import es.evtaria.burovozapp.pojos.SessionRequest;
import es.evtaria.burovozapp.pojos.SessionResponse;
import es.evtaria.burovozapp.pojos.SetConfigurationRequest;
import es.evtaria.burovozapp.pojos.SetConfigurationResponse;
import es.evtaria.burovozapp.pojos.SetItemPropertiesRequest;
import es.evtaria.burovozapp.pojos.SetItemPropertiesResponse;
import es.evtaria.burovozapp.pojos.SetPushNotificationRequest;
import es.evtaria.burovozapp.pojos.SetPushNotificationResponse;
import es.evtaria.burovozapp.pojos.SetWhiteListRequest;
import es.evtaria.burovozapp.pojos.SetWhiteListResponse;
import es.evtaria.burovozapp.pojos.SmsDetail;
import es.evtaria.burovozapp.pojos.VerifyPhoneNumberBySmsRequest;
import es.evtaria.burovozapp.pojos.VerifyPhoneNumberBySmsResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import unnamed.AppUtils;
import unnamed.CryptoUtils;
import unnamed.DateHelper;
import unnamed.FileUtils;
import unnamed.RequestThrottle;
import unnamed.SessionManager;
import unnamed.SoapParams;
import unnamed.StringUtils;
import unnamed.Version;

/**
 * Only getInstance fills the public fields. An object made with the bare constructor has null
 * prefs, context and URLs, and the request methods read those fields.
 */
public class EvtariaService {

    public static final String LOG_TAG = "EvtariaService";
    /**
     * Generated once when the class loads, so every request from one process carries the same
     * X-Trace-Id header value.
     */
    public static final String traceId = UUID.randomUUID().toString();
    /**
     * Shared by storeSession, which formats the renewal time, and isJwtTokenValid, which parses it
     * back, so both must keep this exact pattern. Locale.ROOT keeps the digits ASCII whatever the
     * device locale.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZZZZ", Locale.ROOT);

    /**
     * Created lazily by getInstance; the other methods work on the fields that getInstance fills
     * in.
     */
    public static EvtariaService instance = null;
    public Context context;
    public Resources resources = null;
    public String baseUrl;
    public String serverUrl = null;
    public String audioBaseUrl = null;
    public String mobileWebServiceUrl;
    public String certifiedSmsUrl;
    public CryptoUtils crypto;

    public EvtariaSettings prefs = null;

    public String clientId;
    public String language = "es";

    /**
     * Set true by storeSession and by refreshSession's early return, and set false by
     * invalidateSession and clearSession.
     */
    public Boolean sessionValid = false;
    /**
     * Written only when decryptText or cryptText fail. newSession and addNewUser return it when
     * encryption yields null. Nothing resets it on success, so it can still hold an older message.
     */
    public String lastError = null;

    /**
     * Compared against the server's result strings. The constants do not override toString, so
     * toString() and name() both give the same text, for example "SUCCESS". The file uses either
     * form.
     */
    public enum ResultCode {
        SUCCESS,
        NOT_FOUND,
        ERROR
    }

    /**
     * Each constant carries the wire string that getValue returns: "0", "1" or "2".
     */
    public enum Ownership {
        own("0"),
        evtaria("1"),
        hidden("2");

        private final String value;

        Ownership(String value) {
            this.value = value;
        }

        /**
         * Accepts either the digit or the constant name, ignoring case for the name. Any other
         * input, null included, falls back to own. For example "HIDDEN" gives hidden, while "5" or
         * null give own.
         */
        public static Ownership fromString(String text) {
            if ("1".equals(text) || "evtaria".equalsIgnoreCase(text)) {
                return evtaria;
            } else if ("2".equals(text) || "hidden".equalsIgnoreCase(text)) {
                return hidden;
            }
            return own;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Sent to the server through toString(), so the request carries the constant's name, for
     * example "CALL".
     */
    public enum ItemType {
        ALL,
        CALL,
        SMS,
        TRANSCRIPTION,
        INVOICE;
    }

    public EvtariaService() {
        crypto = new CryptoUtils();
    }

    /**
     * Synchronized so that two threads calling it first still create a single instance. It copies
     * URLs, the client id and the app context from EvtariaSettings and the application once. Later
     * changes to those settings do not reach an existing instance.
     */
    public static synchronized EvtariaService getInstance() {
        if (instance == null) {
            instance = new EvtariaService();
            instance.prefs = EvtariaSettings.getInstance();
            instance.baseUrl = instance.prefs.getServerUrl() + "/VocafirmOperation";
            instance.audioBaseUrl = instance.prefs.decodeEndpoint();
            // sendRequest posts every request to serverUrl.
            instance.serverUrl = instance.prefs.getDecodedBaseUrl();
            instance.context = EvtariaApp.getAppContext();
            instance.resources = EvtariaApp.getAppContext().getResources();
            instance.mobileWebServiceUrl = instance.prefs.getDecodedEnvUrl() + "/axis2/services/mobileWebServices";
            instance.certifiedSmsUrl = instance.prefs.getDecodedEnvUrl() + "/axis2/services/CertifiedSMSv2";
            instance.clientId = instance.prefs.getDecodedFallback();
        }

        return instance;
    }

    /**
     * Returns true only when a renewal time is stored, parses with DATE_FORMAT and lies after now.
     * For example, stored 10:54 with the clock at 10:50 gives true. A missing prefs object, a
     * missing time or a parse failure gives false, and a parse failure is also logged.
     */
    public boolean isJwtTokenValid() {
        if (this.prefs == null || this.prefs.getIssuedTokenTime() == null) {
            return false;
        }
        try {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c2.setTime(DATE_FORMAT.parse(this.prefs.getIssuedTokenTime()));
            if (c2.after(c1)) {
                return true;
            }
        } catch (ParseException e) {
            Log.e(LOG_TAG, "isJwtTokenValid error " + e.getMessage());
        }
        return false;
    }

    /**
     * Set the session values when initialize a new session
     */
    public final void storeSession(String jwtToken) {
        // A JWT has header, payload and signature parts separated by dots. Only the first two are
        // decoded, and a token with fewer than two parts throws ArrayIndexOutOfBoundsException.
        String[] values = jwtToken.split("\\.");

        String header = new String(Base64.decode(values[0], Base64.DEFAULT), StandardCharsets.UTF_8);
        String payload = new String(Base64.decode(values[1], Base64.DEFAULT), StandardCharsets.UTF_8);

        // The header's "kid" value becomes the session token that sendRequest's callers and
        // getCallAudioUrl read back from prefs.
        String sessionToken = AppUtils.extractJsonValue(header, "kid");
        prefs.setSessionToken(sessionToken);

        // The "sub" claim is encrypted. If decryptText fails, a null refresh token is stored and
        // lastError is set. The method then carries on and still marks the session valid.
        String refreshToken = decryptText(AppUtils.extractJsonValue(payload, "sub"));
        prefs.setRefreshToken(refreshToken);

        Calendar calendar = Calendar.getInstance();
        //times in seconds
        double exp = Double.parseDouble(AppUtils.extractJsonValue(payload, "exp"));
        // Worked example: iat 1000 and exp 4600 give a lifetime of 3600 s and tenPercent 360. The
        // cast applies before the multiplication, so 4240.0 becomes 4240 and then 4,240,000 ms. A
        // value such as 4240.5 also truncates to 4240 s.
        double iat = Double.parseDouble(AppUtils.extractJsonValue(payload, "iat"));
        //set time ten percent before expiration date
        double tenPercent = (exp - iat) * .1;
        //milliseconds
        long expMilis = (long) (exp - tenPercent) * 1000;
        calendar.setTimeInMillis(expMilis);
        // Stored as text. isJwtTokenValid compares it with the clock, so refreshSession skips the
        // server until this moment passes.
        prefs.setIssuedTokenTime(DATE_FORMAT.format(calendar.getTime()));

        // The setters come first and saveAllPreferences then saves them together. sessionValid is
        // set last, after any exception from the parsing above could have stopped the method.
        prefs.setSessionJWT(jwtToken);
        prefs.saveAllPreferences();
        sessionValid = true;
    }

    /**
     * @param errorPlatform Recibe el número de la plataforma cuando la llamada se ha iniciado sin error.
     * @return Descripción del error si lo hay, sino es null
     */
    public String startCall(String destination, String destinationName, String[] errorPlatform, String gpsLocation) {
        // Three checks run in order, and the first non-null message stops the chain.
        // validateDestination can return the "#DirectCall#" marker, which is non-null, so
        // startCall then returns it without placing a call.
        String errorMessage = validateDestination(destination);
        if (errorMessage == null) { //si no hay error validamos la sesion
            // Opens or refreshes the session and reloads both configurations. newCall reads those
            // values back from prefs.
            errorMessage = ensureSession();
            if (errorMessage == null) {
                errorMessage = newCall(destination, destinationName, gpsLocation, false);
                if (errorMessage == null) {
                    // Written only on success. The platform name is the one newCall has just
                    // stored, and errorPlatform must have at least one element.
                    errorPlatform[0] = prefs.getPlatformName();
                }
            }
        }

        return errorMessage;
    }


    /**
     * Returns null on success, the server's description on a non-SUCCESS result, or the generic
     * server message on any exception.
     */
    public final String newCall(String destination, String destinationName, String gpsLocation, Boolean aTres) {
        String errorDescription = null;
        try {
            //Preparamos el OBJETO NewCallRequest con sus parámetros de entrada
            NewCallRequest parameters = new NewCallRequest();
            // The number is normalized before sending, so "+34 600" goes out as "0034600".
            parameters.setDestination(normalizePhone(destination));
            parameters.setDestinationName(destinationName);
            // aTres selects between the two service type strings. startCall always passes false.
            parameters.setServiceType(aTres ? "eTestigoATres" : "eTestigoSaliente");
            parameters.setEncryptionPin(prefs.getLineName());
            // The presentation mode value and the monitor setting are parsed as integers.
            // Non-numeric text throws NumberFormatException, which the catch below turns into the
            // generic server message.
            parameters.setPresentationNumber(Integer.parseInt(this.prefs.getPresentationMode().getValue()));
            parameters.setCertifyCallAttempts(this.prefs.isCertifyCallAttempts());
            parameters.setGpsLocation(gpsLocation != null ? gpsLocation : "");
            parameters.setStereo(this.prefs.isStereo());
            parameters.setLocution(this.prefs.getLocution());
            parameters.setMonitor(Integer.parseInt(this.prefs.getMonitor()));

            RequestTask task = sendRequest(parameters);
            // An error reply arrives as a plain EvtariaResponse, which cannot be cast to
            // NewCallResponse. The resulting ClassCastException is caught and reported as the
            // generic message, not the server's description.
            NewCallResponse response = (NewCallResponse) task.result;

            //Comrpbar si el Servicio ha funcionado por defecto o si se han devuelto
            //errores Específicos
            if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                // Here the server's description is returned as is, and it can be null or empty
                // while the call still failed.
                errorDescription = response.getResultDescription();
                Log.e(LOG_TAG, "newCall result=" + errorDescription);
                String sMensaje = "Status:" + response.getResult() + "  resultDescription:" + errorDescription;
                return errorDescription;
            }

            String platform = response.geteTestigoDad();
            // Stored for startCall and for validateDestination, which rejects calls to this
            // number.
            prefs.setPlatformName(platform);
            String cMaxDuration = "" + response.getMaxDuration();
            // The maximum duration is saved in formatted form through setOptionalVersion.
            prefs.setOptionalVersion(AppUtils.formatDuration(response.getMaxDuration()));

            String sMensaje = "";
            sMensaje += "Status:" + response.getResult();
            sMensaje += " maxDuration:" + cMaxDuration;
            sMensaje += " eTestigoSaliente:" + platform;
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            errorDescription = context.getString(R.string.error_generic_server);
        }

        return errorDescription;
    }

    public static String normalizePhone(String destination) {
        // "+" becomes "00" before every non-digit is stripped. For example "+34 600-11" gives
        // "0034 600-11" and then "003460011". A null argument throws NullPointerException.
        destination = destination.replace("+", "00");
        destination = destination.replaceAll("[^0-9]", "");
        return destination;
    }

    public final String decryptText(String in) {
        String out = null;
        try {
            // The value of getSupportPhone is passed as the first argument to decryptFromBase64.
            // The same argument is used in cryptText, so decryption and encryption stay paired.
            out = crypto.decryptFromBase64(EvtariaSettings.getInstance().getSupportPhone(), in);
        } catch (Exception e) {
            Log.e(LOG_TAG, "DecryptText ERROR: " + e.toString());
            // The method returns null on failure. Callers must test for null and can read
            // lastError for the message.
            lastError = context.getResources().getString(R.string.error_encoding);
        }

        return out;
    }

    public final String encryptText(String in) {
        return cryptText(in, false);
    }

    /**
     * true uses encryptToEncoded and false uses encryptToBase64. encryptText always passes false. On failure
     * it returns null and sets lastError.
     */
    public final String cryptText(String in, Boolean crypt) {
        String out = null;
        try {
            if (crypt) {
                // true selects encryptToEncoded. getCallAudioUrl and verifyPhoneNumberBySms use it
                // for text that goes into URLs or encrypted payloads.
                out = crypto.encryptToEncoded(EvtariaSettings.getInstance().getSupportPhone(), in);
            } else {
                out = crypto.encryptToBase64(EvtariaSettings.getInstance().getSupportPhone(), in);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "EncryptText ERROR 2: " + e.toString(), e);
            lastError = context.getResources().getString(R.string.error_encoding);
        }

        return out;
    }

    /**
     * Builds the URL of the encrypted audio of a call.
     */
    public String getCallAudioUrl(String certifiedId, long itemId, String monitor, int attempts) {
        String result = null;
        String data;
        // Worked example: itemId 42, certifiedId "abc", monitor "1" and attempts 0 give the plain
        // text "Audio,42,abc,1,0" before encryption.
        data = "Audio," + itemId + "," + certifiedId + "," + monitor + "," + attempts;
        String encryptedData = cryptText(data, true);

        try {
            // The URL is audioBaseUrl, then the session token, then the URL-encoded ciphertext
            // with ".mp3" appended. The session token comes from prefs as storeSession last saved
            // it.
            result = this.audioBaseUrl + '/' + this.prefs.getSessionToken() + "/" + URLEncoder.encode(encryptedData, "UTF-8") + ".mp3";
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Returns the server's description, or the result code when the description is empty. It
     * returns the task's error message on a failed reply, and error_invo_010 on any exception. The
     * platform argument is not read.
     */
    public String sendSms(String platform, String phonenumber, String message) {
        String result = "";
        try {

            NewSmsRequest parameters = new NewSmsRequest();
            parameters.setDestination(normalizePhone(phonenumber));

            // getBytes() uses the platform default charset. Base64.DEFAULT wraps its output every
            // 76 characters and ends it with a newline, so the next line removes those breaks.
            message = new String(Base64.encode(message.getBytes(), Base64.DEFAULT), StandardCharsets.UTF_8);
            message = message.replace("\n", "");

            parameters.setMessage(message);
            // The monitor value is fixed here instead of being read from prefs as newCall does.
            parameters.setMonitor(2);

            RequestTask task = sendRequest(parameters);

            NewSmsResponse response = (NewSmsResponse) task.result;

            // On a failed reply that carries a task error message, that message is returned.
            // Without one, execution continues and the result code or description comes back.
            if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = task.errorMessage;
                if (msg != null && !msg.equals(""))
                    return task.errorMessage;
            }

            result = response.getResult();
            // A null description throws NullPointerException in the test below, and the catch
            // turns it into error_invo_010. Example of the normal path: result "SUCCESS" with
            // description "" returns "SUCCESS".
            String cResultDescription = response.getResultDescription();

            if (!cResultDescription.equals(""))
                result = cResultDescription;

        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            result = context.getString(R.string.error_invo_010);
        }
        return result;
    }

    /**
     * Returns null when the number may be dialled, a localized message when it may not, or
     * "#DirectCall#" when it matches the stored direct-call number. Checks run in order and the
     * first hit wins.
     */
    public String validateDestination(String destination) {
        // Numbers shorter than 3 characters are rejected. Lengths from 3 to 8 skip the
        // stored-number comparisons and only reach the checks further down.
        if (destination.length() < 3) {
            return context.getResources().getString(R.string.invalid_phone_number);
        } else if (destination.length() >= 9) {
            // Only the first 9 characters are compared, as a suffix of each stored number. For
            // example, destination "600112233445" gives first9 "600112233", which matches a stored
            // "0034600112233".
            String first9 = destination.substring(0, 9);
            // getVersionName and getPlatformName return the numbers that loadPhoneConfiguration
            // and newCall stored. A stored value that is null makes these calls throw.
            if (prefs.getVersionName().equals(destination) || prefs.getVersionName().endsWith(first9))
                return context.getResources().getString(R.string.invalid_etestigoentrante_number);
            else if (prefs.getPlatformName().equals(destination) || prefs.getPlatformName().endsWith(first9))
                return context.getResources().getString(R.string.invalid_etestigosaliente_number);
            else if (prefs.getDirectCallNumber().equals(destination) || prefs.getDirectCallNumber().endsWith(first9))
                return "#DirectCall#";
        }

        // The user's own number and the secondary line must match exactly, with no prefix
        // trimming.
        if (destination.equals(EvtariaSettings.getInstance().getPhoneNumber())) {
            return context.getResources().getString(R.string.invalid_user_phone_number);
        } else if (prefs.hasSecondaryLine() && prefs.getSecondaryLineNumber().equals(destination)) {
            return context.getResources().getString(R.string.invalid_user_phone_number);
        } else if (destination.contains("**67*") || destination.contains("##67#") || destination.contains("#") || destination.contains("*")) {
            // Any '#' or '*' rejects the number. This branch already covers the two longer codes
            // tested alongside them.
            return context.getResources().getString(R.string.no_private_numbers);
        }

        return null;
    }


    /**
     * Request a new transcription and update the Record parameter with the result
     */
    public RecordDetail transcribeRecord(RecordDetail r) {
        // The record passed in is changed in place and returned, including on failure.
        String errorMessage;
        try {
            NewTranscriptionRequest parameters = new NewTranscriptionRequest();
            parameters.setItemType(ItemType.TRANSCRIPTION.toString());
            parameters.setItemId(r.getId());
            RequestTask task = sendRequest(parameters);

            NewTranscriptionResponse response = (NewTranscriptionResponse) task.result;

            // The message set from checkResult is replaced just below by the description or the
            // result code. On failure the record ends up with the server's text, not the default
            // one.
            errorMessage = checkResult(response, context.getResources().getString(R.string.error_generic_server));
            if (!StringUtils.isEmpty(errorMessage))
                r.setMessage(errorMessage);

            String cResult = response.getResult();
            String cResultDesc = response.getResultDescription();

            if (!StringUtils.isEmpty(cResultDesc))
                r.setMessage(cResultDesc);
            else
                r.setMessage(cResult);

            // The cost is parsed with Float.parseFloat, so text with a comma decimal throws, and
            // the catch sets the generic message.
            if (!StringUtils.isEmpty(response.getCost()))
                r.setTranscriptionCost(Float.parseFloat(response.getCost()));
            r.setTranscriptionStatus(RecordDetail.TranscriptionStatusEnum.getValueOf(response.getStatus()));

            // Resets the throttle that loadConfiguration checks, so the next loadConfiguration
            // call sends its request again instead of returning early.
            RequestThrottle.reset(GetConfigurationRequest.class);

        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            errorMessage = context.getResources().getString(R.string.error_generic_server);
            r.setMessage(errorMessage);
        }
        return r;
    }

    public boolean validatePurchase(String storeTransactionId, String clientReceiptData) {
        try {
            // Without a stored session JWT no request is sent and the method returns false.
            if (StringUtils.isNotEmpty(this.prefs.getSessionJWT())) {
                PurchaseValidationRequest parameters = new PurchaseValidationRequest();
                parameters.setData(clientReceiptData);
                parameters.setTransactionId(storeTransactionId);
                RequestTask task = sendRequest(parameters);

                PurchaseValidationResponse response = (PurchaseValidationResponse) task.result;
                String msg = checkResult(response, "Error");
                if (msg == null) {
                    // The credit is stored only on a SUCCESS result. Every other outcome, an
                    // exception included, returns false.
                    prefs.setCredit(response.getCredit());
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error validating purchase: " + e.toString());
            return false;
        }

        return false;
    }

    public boolean redeemCode(String sRedeemCode, String[] vErrorCode) {
        boolean success;
        try {

            RedeemCodeRequest p_i = new RedeemCodeRequest();
            p_i.setRedeemCode(sRedeemCode);
            RequestTask task = sendRequest(p_i);

            RedeemCodeResponse pt_o = (RedeemCodeResponse) task.result;

            // vErrorCode[0] receives null on success or the error text. The caller must pass an
            // array with at least one element.
            vErrorCode[0] = checkResult(pt_o, context.getResources().getString(R.string.error_invoco_000));
            success = vErrorCode[0] == null;

            if (success) {
                // The server's credit replaces the stored value only when the code was redeemed.
                prefs.setCredit(pt_o.getCredit());
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error in redeemCode " + e.toString());
            vErrorCode[0] = context.getResources().getString(R.string.error_invo_004);
            success = false;
        }
        return success;
    }

    /**
     * Returns null for SUCCESS. Otherwise it returns the server's description, or defaultDesc when
     * that is empty. For example, result "ERROR" with description "" gives defaultDesc. A null
     * response throws NullPointerException to the caller.
     */
    public final String checkResult(EvtariaResponse response, String defaultDesc) {
        String errorDescription = null;
        if (ResultCode.SUCCESS.toString().equals(response.getResult())) {
            return null;
        }

        if (!StringUtils.isEmpty(response.getResultDescription())) {
            errorDescription = response.getResultDescription();
        }

        if (StringUtils.isEmpty(errorDescription)) {
            errorDescription = defaultDesc;
        }
        Log.e(LOG_TAG, String.format("Response result: %s - %s", response.getResult(), errorDescription));
        return errorDescription;
    }

    public void invalidateSession() {
        // Only the flag changes. The tokens in prefs stay, so ensureSession can still refresh
        // them.
        sessionValid = false;
    }

    public String sendForgotPassword(String nif, String user) {
        String result = null;
        // Uses a plain GET through FileUtils, not sendRequest, so no trace or JWT header is sent.
        // nif and user are placed into the query string as given.
        String apiURL = String.format(EvtariaSettings.getInstance().getServerUrl() + "/SendForgetPassword?nif=%1$s&user=%2$s", nif, user);
        String callResult = FileUtils.getUrlContent(apiURL);
        // Three outcomes. A null reply or exactly "error" (any case) gives the send error. Any
        // other text containing "error", such as "ERROR: user", gives the invalid-credentials
        // message. Anything else returns null for success.
        if (callResult == null || callResult.equalsIgnoreCase("error")) {
            result = context.getResources().getString(R.string.forgotpass_error_send_pass);
        } else if (callResult.toLowerCase(Locale.ROOT).contains("error")) {
            result = context.getResources().getString(R.string.forgotpass_invalid_credentials);
        }
        return result;
    }


    public String closeSession() {
        String errorMessage = null;

        try {
            CloseSessionRequest parameters = new CloseSessionRequest();
            RequestTask task = sendRequest(parameters);
            CloseSessionResponse response = (CloseSessionResponse) task.result;

            // The first check returns the task's own message. The second check covers a failure
            // without one and returns the generic message.
            if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = task.errorMessage;
                if ((msg != null) && (!msg.equals(""))) {
                    errorMessage = task.errorMessage;
                    Log.e(LOG_TAG, "closeSession result=" + errorMessage);
                    return errorMessage;
                }
            }
            if (!response.getResult().equals(ResultCode.SUCCESS.name())) {
                errorMessage = context.getString(R.string.error_generic_server);
                Log.e(LOG_TAG, "closeSession result=" + errorMessage);
                return errorMessage;
            }
            // All throttles are cleared only after a successful close, so the next session and
            // configuration requests go to the server.
            RequestThrottle.clearAll();
        } catch (Exception e) {
            // An exception is reported as success, since the caller receives null.
            errorMessage = null;
            Log.e(LOG_TAG, "Closing session error: " + e.getMessage());
        }

        return errorMessage;
    }

    public Custody getCustody(long itemId, int semesters) {
        Custody result;

        try {
            // semesters 0 asks only for the price list. Any other value renews custody for that
            // many semesters. Both callees catch their own exceptions.
            if (semesters == 0) {
                result = loadCustodyCost(itemId, ItemType.CALL);
            } else {
                result = renewCustody(itemId, semesters);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unexpected error: " + e.toString());
            result = new Custody();
            result.setSuccess(false);
            result.setDescription(context.getResources().getString(R.string.error_generic_server));
        }

        return result;
    }

    public Custody loadCustodyCost(long itemId, ItemType itemType) {
        Custody custodyItem = new Custody();

        try {
            // The request goes out as the ItemRequest base type, with the item type name taken
            // from itemType.
            ItemRequest p_i = new GetRenewCustodyItemRequest();
            p_i.setItemId(itemId);
            p_i.setItemType(itemType.toString());
            RequestTask task = sendRequest(p_i);

            GetRenewCustodyItemResponse response = (GetRenewCustodyItemResponse) task.result;

            // On a server error success is set to false, but no description is set. Only the
            // exception path fills in the description.
            String errorMessage = checkResult(response, context.getString(R.string.error_generic_server));
            if (errorMessage != null) {
                custodyItem.setSuccess(false);
            } else {
                custodyItem.setSuccess(true);
                List<RenewItem> renewList = response.getRenewItemList();
                for (RenewItem item : renewList) {
                    // Maps each semester to its price divided by 100. For example semester "2"
                    // with price "1500" gives key 2 and value 15.0. A null list or unparsable text
                    // throws, and the catch marks the result as failed.
                    custodyItem.getMapCost().put(Integer.parseInt(item.getSemester()), (Double.parseDouble(item.getPrice()) / 100));
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unexpected error: " + e.toString());
            custodyItem.setSuccess(false);
            custodyItem.setDescription(context.getString(R.string.error_generic_server));
        }

        return custodyItem;
    }

    public final Custody renewCustody(long itemId, int semesters) {
        Custody result = new Custody();

        try {
            RenewCustodyItemRequest p_i = new RenewCustodyItemRequest();
            p_i.setItemId(itemId);
            p_i.setSemesters(semesters);
            p_i.setItemType(ItemType.CALL.toString());
            RequestTask task = sendRequest(p_i);
            RenewCustodyItemResponse onew = (RenewCustodyItemResponse) task.result;
            // A server error is thrown and caught below. The catch replaces it with the generic
            // message, so the server's description reaches only the log.
            String errorMessage = checkResult(onew, context.getString(R.string.error_generic_server));
            if (errorMessage != null) {
                throw new Exception(errorMessage);
            }

            result.setSuccess(true);
            // On success the description holds the new expiration date and the duration joined by
            // " || ".
            result.setDescription(onew.getNewExpirationDate() + " || " + onew.getDuration());

            // Custody renewal can change the account state, so the configuration throttle is reset
            // to let loadConfiguration fetch it again.
            RequestThrottle.reset(GetConfigurationRequest.class);

        } catch (Exception e) {
            Log.e(LOG_TAG, "Unexpected error: " + e.toString());
            result.setSuccess(false);
            result.setDescription(context.getResources().getString(R.string.error_generic_server));
        }

        return result;
    }

    public RecordDetail getRecordDetail(long itemId, String pin, RecordDetail.ServiceTypeEnum serviceType) {
        // The pin is encrypted only to test that encryption works. A null result, with lastError
        // set, returns null before any request. The request carries the pin as given.
        if (pin != null && !pin.isEmpty()) {
            String audioCertId = encryptText(pin);
            if (audioCertId == null) {
                return null;
            }
        }

        try {
            RecordDetail.ServiceTypeEnum smsType = RecordDetail.ServiceTypeEnum.eTestigoSms;
            // Service types are compared by value. The SMS type asks for an SMS item, and every
            // other type asks for a CALL item.
            String itemType = (serviceType.getValue().equals(smsType.getValue())) ? ItemType.SMS.toString() : ItemType.CALL.toString();
            GetCertifiedItemDetailRequest p_i = new GetCertifiedItemDetailRequest();
            p_i.setPin(pin);
            p_i.setItemId(itemId);
            p_i.setItemType(itemType);

            RequestTask task = sendRequest(p_i);

            if (task == null) {
                throw new Exception("RestCaller is null");
            }
            GetCertifiedItemDetailResponse response = (GetCertifiedItemDetailResponse) task.result;

            // A failed reply with a task message is thrown and caught below, so the method returns
            // null.
            if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = task.errorMessage;
                if ((msg != null) && (!msg.equals(""))) {
                    throw new Exception(task.errorMessage);
                }
            }

            String result = response.getResult();
            String resultDescription = response.getResultDescription();
            String currentItemType = response.getServiceType();

            CallDetail ce = response.getCallDetail();
            SmsDetail smse = response.getSmsDetail();

            RecordDetail rd = new RecordDetail();
            // The SMS branch runs only when SMS was requested and the SMS detail has a
            // destination. In every other case the call detail is tried.
            if (serviceType.equals(smsType) && (!smse.getDestinationNumber().equals(""))) {
                // SMS
                rd.setId(smse.getId());
                rd.setPin(pin);

                // The literal "Not generated yet" sent by the server is replaced with a localized
                // text. Any other value is kept as the certificate id.
                rd.setCertificateGUID(smse.getCertificateGUID().equals("Not generated yet") ? EvtariaSettings.getInstance().getStringResource(R.string.text_not_certified) : smse.getCertificateGUID());
                rd.setCreationDate(smse.getDate());
                rd.setSourceNumber(smse.getSourceNumber());
                rd.setDestinationNumber(smse.getDestinationNumber());
                rd.setRecordingLength(smse.getLength());
                rd.setDevice(smse.getDevice());

                rd.setServiceType(RecordDetail.ServiceTypeEnum.getValueOf(currentItemType));
                // The raw delivery status is mapped to a localized label by smsStatusText.
                rd.setStatus(smsStatusText(smse.getDeliveryStatus()));
                // SMS records carry no location or stereo data, so fixed values are set.
                rd.setGpsLocation("0");
                rd.setStereo(false);
                rd.setMonitor("" + smse.getMonitor());
                rd.setAlias(decodeBase64(smse.getAlias()));
                rd.setMessage(decodeBase64(smse.getMessage()));

                // Transcription fields are cleared because only calls have transcriptions.
                rd.setTranscriptionId(null);
                rd.setTranscriptionCost(0);
                rd.setTranscriptionStatus("");

                rd.setRequestDate(smse.getRequestDate());
                rd.setExpirationDate(smse.getExpirationDate());
            } else if (!ce.getDestinationNumber().equals("")) {
                // CALL
                rd.setId(ce.getId());
                // The call branch fills the same fields from CallDetail and also reads GPS, stereo
                // and transcription data from the server.
                rd.setPin(pin);
                rd.setCertificateGUID(ce.getCertificateGUID().equals("Not generated yet") ? EvtariaSettings.getInstance().getStringResource(R.string.text_not_certified) : ce.getCertificateGUID());
                rd.setCreationDate(ce.getConversationStartDate());
                rd.setSourceNumber(ce.getSourceNumber());
                rd.setDestinationNumber(ce.getDestinationNumber());
                rd.setRecordingLength(ce.getLength());
                rd.setDevice(ce.getDevice());

                rd.setServiceType(RecordDetail.ServiceTypeEnum.getValueOf(currentItemType));
                rd.setStatus("");
                rd.setGpsLocation(ce.getGpsLocation());
                rd.setStereo(ce.getStereo());
                rd.setMonitor("" + ce.getMonitor());
                rd.setAlias(decodeBase64(ce.getAlias()));
                rd.setTranscriptionId(ce.getTranscriptionId());

                // A comma decimal is changed to a dot before parsing, so "1,25" becomes 1.25. An
                // empty cost leaves the record's default.
                if (!StringUtils.isEmpty(ce.getTranscriptionCost()))
                    rd.setTranscriptionCost(Float.parseFloat(ce.getTranscriptionCost().replaceAll(",", ".")));

                rd.setTranscriptionStatus(ce.getTranscriptionStatus());
                rd.setRequestDate(ce.getRequestDate());
                rd.setExpirationDate(ce.getExpirationDate());
            } else {
                // When neither detail has a destination, an empty RecordDetail is returned.
                // Callers can tell this apart from null, which means failure.
                Log.i(LOG_TAG, "No calls or SMS found.");
                return rd;
            }

            return rd;
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            return null;
        }
    }

    public final String smsStatusText(String status) {
        // Delivered and PartiallyDelivered share one label, and so do Expired and Undelivered.
        switch (RecordDetail.SmsStatusEnum.getValueOf(status)) {
            case Sent:
                return context.getResources().getString(R.string.sent);

            case Delivered:
            case PartiallyDelivered:
                return context.getResources().getString(R.string.delivered);

            case Expired:
            case Undelivered:
                return context.getResources().getString(R.string.no_delivered);

            // Any status not listed above, including values getValueOf does not recognise, is
            // shown as in progress.
            default:
                return context.getResources().getString(R.string.in_progress);
        }
    }

    /**
     * Only the first page, with at most 50 items, is requested. The items are appended to the
     * caller's list, which is not cleared first.
     */
    public String loadTransactions(ArrayList<TransactionDetail> transactions) {
        String errorMessage = null;
        try {
            PageableRequest p_i = new GetCreditTransactionItemsRequest();

            p_i.setPage(1);
            p_i.setSize(50);

            RequestTask task = sendRequest(p_i);
            GetCreditTransactionItemsResponse p_t_o = (GetCreditTransactionItemsResponse) task.result;

            // Both failure checks return the same message. The first one fires only when the task
            // also carries an error text.
            if (!p_t_o.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = task.errorMessage;
                if (msg != null && !msg.equals(""))
                    return context.getString(R.string.error_load_transactions);
            }
            if (!p_t_o.getResult().equals(ResultCode.SUCCESS.name())) {
                return context.getString(R.string.error_load_transactions);
            }
            transactions.addAll(p_t_o.getCreditTransactionItems());
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            errorMessage = context.getString(R.string.error_loading_data);
        }
        return errorMessage;
    }

    /**
     * Returns null without touching the list, and makes no request.
     */
    public String loadNews(ArrayList<NewsDetail> newsList) {
        // news are not requested from the server
        return null;
    }

    public final String decodeBase64(String b64) {
        String out = null;
        // Null passes through as null. Text that is not valid Base64 makes Android's decoder throw
        // IllegalArgumentException. Both callers in this class run it inside a try.
        if (b64 != null) {
            byte[] certData = Base64.decode(b64, Base64.DEFAULT);
            out = new String(certData, StandardCharsets.UTF_8);
        }

        return out;
    }


    /**
     * Returns the local PDF path. It returns null for ALL, INVOICE, a request error or an
     * exception. It returns "" when downloadFile fails while writing.
     */
    public String downloadCertificate(long itemId, ItemType responseType) {
        String filename = null;
        try {
            String sdCardPath = AppUtils.getDownloadsDirectory();

            // Each item type gets its own file name in the downloads directory, keyed by itemId.
            switch (responseType) {
                case CALL:
                    filename = sdCardPath + "/Vocafirm_call_certificate_" + itemId + ".pdf";
                    break;
                case SMS:
                    filename = sdCardPath + "/Vocafirm_sms_certificate_" + itemId + ".pdf";
                    break;
                case TRANSCRIPTION:
                    filename = sdCardPath + "/Vocafirm_call_transcription_" + itemId + ".pdf";
                    break;
                default:
                    return null;
            }

            File file = new File(filename);
            // An existing file is returned without a request, so a stored certificate is never
            // downloaded again.
            if (file.exists()) {
                return filename;
            }

            ItemRequest p_i = new GetCertifiedPdfRequest();
            p_i.setItemId(itemId);
            p_i.setItemType(responseType.toString());
            RequestTask task = sendRequest(p_i);

            // Any error message, from a server reply or a transport exception, ends the method
            // before the body is written.
            if (task.errorMessage != null) {
                return null;
            }
            ResponseBody certificate = (ResponseBody) task.result;
            // The task result is treated as a raw OkHttp body and streamed straight to disk.
            filename = downloadFile(certificate, filename);

        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            return null;
        }

        return filename;
    }

    public final String downloadFile(ResponseBody body, String path) {
        InputStream input = null;
        OutputStream output = null;

        try {
            try {
                File file = new File(path);
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                byte[] fileReader = new byte[4096];

                input = body.byteStream();
                output = new FileOutputStream(file);

                while (true) {
                    int read = input.read(fileReader);

                    if (read == -1) {
                        break;
                    }
                    output.write(fileReader, 0, read);
                }

                // The inner finally closes both streams before the outer catch deletes the file.
                // On success the path given by the caller is returned.
                output.flush();
                return path;
            } finally {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            }
        } catch (IOException e) {
            // A partly written file is removed, so a later call downloads it again.
            new File(path).delete();
            return "";
        }
    }

    /**
     * Returns null both when the throttle skips the request and on success. Callers cannot tell
     * these two cases apart.
     */
    public String loadPhoneConfiguration() {
        String errorMessage = null;

        //Invocar el Servicio solamente si no estamos en el periodo de
        //invalidación de la respuesta
        if (RequestThrottle.isThrottled(GetPhoneConfigurationRequest.class)) //Return if this was called recently
            return errorMessage;

        // No try block here, so a transport failure or a cast failure reaches the caller.
        RequestTask task = sendRequest(new GetPhoneConfigurationRequest());
        // The cast comes before any error check and nothing in this method catches. When the
        // server answers with a plain EvtariaResponse, a ClassCastException propagates to the
        // caller (ensureSession catches it).
        GetPhoneConfigurationResponse response = (GetPhoneConfigurationResponse) task.result;

        if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
            String msg = task.errorMessage;
            if ((msg != null) && (!msg.equals(""))) {
                errorMessage = task.errorMessage;
            }
        }
        // Catches a failed task whose reply carried no usable message, for example when the mode
        // is ERROR but the error text is empty.
        if (errorMessage == null && !task.mode.toString().equals(ResultCode.SUCCESS.name())) {
            errorMessage = context.getString(R.string.error_get_config);
        }

        if (errorMessage != null) {
            Log.e(LOG_TAG, "getPhoneConfiguration result=" + errorMessage);
        } else {
            // These values feed other methods. validateDestination compares destinations against
            // getVersionName and getPlatformName. ensureSession checks the mandatory version on
            // its next run.
            this.prefs.setDeviceToken(response.getRedeemCodePhone());
            this.prefs.setPlatformName(response.geteTestigoSalientePhone());
            this.prefs.setVersionName(response.geteTestigoEntrantePhone());
            this.prefs.setETestigoA3(response.geteTestigoATresPhone());
            this.prefs.setAuthToken(response.getPurchaseIds());

            this.prefs.setMandatoryVersion(response.getMandatoryVersion());
            // The placeholder is cleared on every successful load.
            this.prefs.setPlaceholder("");
            this.prefs.setAddressBookContacts(response.getAddressBook());
        }

        return errorMessage;
    }

    /**
     * Returns null when throttled or successful, the server's description on an error reply, or a
     * message for other failures.
     */
    public String loadConfiguration() {
        String errorMessage = null;

        //Invocar el Servicio solamente si no estamos en el periodo de
        //invalidación de la respuesta
        if (RequestThrottle.isThrottled(GetConfigurationRequest.class)) //Return if this was called recently
            return errorMessage;

        RequestTask task = sendRequest(new GetConfigurationRequest());
        // The mode is checked before the cast because an error result is a plain EvtariaResponse,
        // which cannot be cast to GetConfigurationResponse.
        if (task.mode == ResultCode.ERROR) {
            // An error reply is a plain EvtariaResponse. Its description is returned without
            // reaching the typed fields below.
            errorMessage = ((EvtariaResponse) task.result).getResultDescription();
        } else {
            GetConfigurationResponse response = (GetConfigurationResponse) task.result;

            if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = task.errorMessage;
                if (msg != null && !msg.equals("")) {
                    Log.e(LOG_TAG, "getConfiguration result=" + task.errorMessage);
                    return task.errorMessage;
                }
            }
            // Checks the result again for a non-SUCCESS reply that had no task message, and
            // returns the generic configuration error.
            String result = response.getResult();
            if (!result.equals(ResultCode.SUCCESS.name())) {
                Log.e(LOG_TAG, "getConfiguration result = " + result);
                return context.getString(R.string.error_get_config);
            }

            // The stored fields are read back elsewhere. newCall and setConfiguration read the
            // line name, locution, monitor, presentation mode, stereo and call-attempt flag. The
            // monitor and presentation number are stored as strings and parsed back as integers.
            this.prefs.setCredit(response.getCredit());
            this.prefs.setPremiumFlag("" + response.getCreditType());
            this.prefs.setCertifyCallAttempts(response.getCertifyCallAttempts());
            this.prefs.setLineName(response.getEncryptionPin());
            this.prefs.setLocution(response.getLocution());
            this.prefs.setMonitor("" + response.getMonitor());
            this.prefs.setPresentationNumber("" + response.getPresentationNumber());
            this.prefs.setStereo(response.getStereo());
            this.prefs.setAttempts(response.getIvrUserCode());
            this.prefs.setUsername(response.getEmailUser());

            // The incoming white list text goes into the secret setting. setConfiguration later
            // splits it on "|" and sends the numbers back.
            this.prefs.setSecret(response.getWhiteListEntrante());
        }

        return errorMessage;
    }

    public String loadCertifiedItems(ArrayList<RecordDetail> recordList) {
        String errorMessage = null;
        try {
            GetCertifiedItemsRequest parameters = new GetCertifiedItemsRequest();

            // Requests every item type, first page only, with at most 50 results.
            parameters.setItemType(ItemType.ALL.toString());
            parameters.setPage(1); //pageNum ==  número de página actual.
            parameters.setSize(50); //maxResults ==  número de resultados por página.

            RequestTask task = sendRequest(parameters);
            GetCertifiedItemsResponse getCertifiedResponse = (GetCertifiedItemsResponse) task.result;

            if (!getCertifiedResponse.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = task.errorMessage;
                if ((msg != null) && (!msg.equals(""))) {
                    return context.getString(R.string.error_load_transactions);
                }
            }
            String result = getCertifiedResponse.getResult();
            if (!result.equals(ResultCode.SUCCESS.name())) {
                return context.getString(R.string.error_load_transactions);
            }

            int page = getCertifiedResponse.getMaxPageNumber();

            // A null list is treated as success with nothing added.
            if (getCertifiedResponse.getCertifiedList() == null) {
                return errorMessage;
            }
            for (CertifiedItem item : getCertifiedResponse.getCertifiedList()) {
                RecordDetail rd = new RecordDetail();
                rd.setId(item.getId());
                rd.setDestinationNumber(item.getPhonenumber());
                rd.setLength(item.getDuration());
                rd.setServiceType(item.getServiceType());
                rd.setPinType(item.getPinType());
                rd.setDate(item.getDate());
                // The boolean GPS flag is stored as "1" or "0".
                rd.setGpsLocation(item.getGps() ? "1" : "0");
                // Status 1 marks a favourite. setItemProperties writes the same code back for
                // favourite records.
                rd.setFavorite(item.getStatus() == 1);
                rd.setMonitor("" + item.getMonitor());
                rd.setAlias(decodeBase64(item.getAlias()));
                rd.setTranscriptionStatus("" + item.getTranscriptionStatus());

                rd.setItemType(item.getItemType());
                rd.setServiceType(item.getServiceType());
                rd.setStatus("" + item.getStatus());
                recordList.add(rd);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            errorMessage = context.getString(R.string.error_loading_data);
        }

        return errorMessage;
    }

    public String setItemProperties(ArrayList<RecordDetail> recordList) {
        String errorMessage = null;
        // A null or empty list returns null without a request.
        if ((recordList == null) || (recordList.size() == 0)) {
            return null;
        }

        try {
            SetItemPropertiesRequest itemParamStc = new SetItemPropertiesRequest();

            for (RecordDetail record : recordList) {
                ItemProperty item = new ItemProperty();
                item.setItemId(record.getId());

                // The starting value is overwritten in every branch. Deleted takes precedence over
                // favourite: a record that is both gets 2. A favourite gets 1 and anything else
                // gets 0.
                int ownership = 1;

                if (record.isDeleted()) {
                    ownership = 2;
                } else if (record.isFavorite()) {
                    ownership = 1;
                } else {
                    ownership = 0;
                }
                // All records are packed into one request, so a single failure reports on the
                // whole batch.
                item.setStatus(ownership);
                item.setItemType(record.getServiceType().getValue());
                item.setAlias(record.getAlias());
                itemParamStc.getItemProperties().add(item);
            }

            RequestTask task = sendRequest(itemParamStc);

            if (task == null) {
                throw new Exception(context.getResources().getString(R.string.error_generic_server));
            }

            SetItemPropertiesResponse response = (SetItemPropertiesResponse) task.result;

            // A failed reply with a task message is thrown and caught below, which returns the
            // generic server message.
            if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = task.errorMessage;
                if ((msg != null) && (!msg.equals(""))) {
                    throw new Exception(task.errorMessage);
                }
            }
            String result = response.getResult();

            if (!result.equals(ResultCode.SUCCESS.name())) {
                return response.getResultDescription() != null && response.equals("") ? response.getResultDescription() : context.getResources().getString(R.string.error_generic_server);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            errorMessage = context.getResources().getString(R.string.error_generic_server);
        }

        return errorMessage;
    }

    /**
     * Returns null when the version check passes and the session step succeeds or is throttled.
     * Otherwise it returns the first error. Configuration load errors do not change the result.
     */
    public String ensureSession() {
        //An outdated app version cancels the login
        String errorMessage = null;
        try {
            // The mandatory version comes from an earlier loadPhoneConfiguration call. A fresh
            // install with nothing stored skips the check.
            final String mandatory = this.prefs.getMandatoryVersion();
            if (!StringUtils.isEmpty(mandatory)) {
                Version version = new Version(EvtariaApp.getVersionName());
                Version mandatoryVersion = new Version(this.prefs.getMandatoryVersion());

                // Compared with Version.compareTo. For example, an app at 2.3.0 against a
                // mandatory 2.4.0 compares below zero and stops the login.
                if (version.compareTo(mandatoryVersion) < 0) {
                    return context.getString(R.string.msg_error_update_application);
                }
            }

            // While the session request is throttled the session step is skipped, errorMessage
            // stays null, and the configuration loads below still run.
            if (!RequestThrottle.isThrottled(SessionRequest.class)) {
                // A full login runs when the refresh token or the JWT is empty, or no renewal time
                // is stored. clearSession empties the JWT, so after it this branch is taken.
                if (StringUtils.isAnyEmpty(this.prefs.getRefreshToken(), this.prefs.getSessionJWT()) || (this.prefs.getIssuedTokenTime() == null)) {
                    errorMessage = newSession();
                } else {
                    errorMessage = refreshSession();
                }
            }
            if (errorMessage == null) {
                // Both loads have their own throttle and their return values are ignored. A
                // ClassCastException from loadPhoneConfiguration is caught below.
                loadConfiguration();
                loadPhoneConfiguration();
            }

        } catch (Exception e) {
            // Any unexpected exception is reported as a failed session step.
            errorMessage = context.getString(R.string.error_communicating_server);
        }

        return errorMessage;
    }

    /**
     * @return Returns the errorMessage String or null
     */
    public final String refreshSession() {
        // While the stored renewal time is still ahead, no request is made and the session counts
        // as valid.
        if (isJwtTokenValid()) {
            sessionValid = true;
            return null;
        }

        String errorDescription = null;

        //Preparamos el OBJETO RefreshSessionRequest con sus parámetros de entrada
        RefreshSessionRequest sessionParamsStc = new RefreshSessionRequest();

        // Both tokens come from the last storeSession call.
        sessionParamsStc.setSessionToken(this.prefs.getSessionToken());
        sessionParamsStc.setRefreshToken(this.prefs.getRefreshToken());
        sessionParamsStc.setAppVersion(EvtariaApp.getVersionName());
        sessionParamsStc.setDevice(this.prefs.getUserAgent());
        sessionParamsStc.setLanguage(this.language);

        RequestTask task = sendRequest(sessionParamsStc);
        RefreshSessionResponse response = (RefreshSessionResponse) task.result;

        // There is no try here. A cast failure or an error inside storeSession propagates to
        // ensureSession, which catches it.
        errorDescription = checkResult(response, context.getString(R.string.error_get_config));

        if (errorDescription == null) {
            // A successful refresh replaces the JWT, both tokens and the renewal time.
            storeSession(response.getJwtToken());
        }

        return errorDescription;
    }

    /**
     * Start a new session on the server
     *
     * @return String errorMessage
     */
    public final String newSession() {
        String errorMessage;
        // Credentials are read from prefs before the try block, so a failure while reading them is
        // not handled here.
        String user = this.prefs.getUsernameValue();
        String password = this.prefs.getPassword();
        String phonenumber = this.prefs.getPhoneNumber();
        try {
            // Validate the stored credentials
            if (StringUtils.isAnyEmpty(user, password, phonenumber)) {
                // Logs which of the three stored values are missing. The password is shown only
                // when it is empty and is masked otherwise.
                Log.e(LOG_TAG, "Error getting new session. One or more initial parameters is null: ");
                Log.e(LOG_TAG, "user: " + user);
                Log.e(LOG_TAG, "password: " + (StringUtils.isEmpty(password) ? password : "****"));
                Log.e(LOG_TAG, "phonenumber: " + phonenumber);
                errorMessage = context.getString(R.string.error_invalid_session_parameters);
            } else {

                // The password goes out encrypted. On encryption failure the method returns the
                // message encryptText left in lastError.
                String encryptedPassword = encryptText(password);
                if (encryptedPassword == null) {
                    return lastError;
                }

                SessionRequest sessionParamsStc = new SessionRequest();
                sessionParamsStc.setUsername(user);
                sessionParamsStc.setPassword(encryptedPassword);
                sessionParamsStc.setPhonenumber(phonenumber);
                sessionParamsStc.setDevice(this.prefs.getUserAgent());
                sessionParamsStc.setLanguage(this.language);
                sessionParamsStc.setAppVersion(EvtariaApp.getVersionName());

                // The request is sent with whatever JWT is stored, which may be empty before the
                // first login.
                RequestTask task = sendRequest(sessionParamsStc);
                SessionResponse response = (SessionResponse) task.result;

                errorMessage = checkResult(response, context.getString(R.string.error_get_config));
                if (errorMessage == null) {
                    storeSession(response.getJwtToken());
                }
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unexpected error: " + e.getMessage());
            // Any exception, including a malformed JWT inside storeSession, wipes the stored
            // credentials. Later calls then fail the credential check until the user signs in
            // again.
            clearSession();
            errorMessage = context.getString(R.string.error_invalid_session_parameters);
        }

        return errorMessage;
    }

    /**
     * Remove the session keys from the client
     */
    public final void clearSession() {
        // Only the JWT, the refresh token and the credentials are emptied. The session token and
        // the renewal time stay, but ensureSession still chooses newSession because the JWT is
        // empty.
        prefs.setSessionJWT("");
        prefs.setRefreshToken("");

        prefs.setUsername("");
        prefs.setPassword("");
        sessionValid = false;

        // Ends with a logout through SessionManager.
        SessionManager.getInstance().logout();
    }

    public Boolean setWhiteList(String[] phoneList) {
        boolean success = false;
        try {
            SetWhiteListRequest parameters = new SetWhiteListRequest();
            // An empty array sends an empty list. setConfiguration uses this to clear the list.
            parameters.setPhonenumbers(Arrays.asList(phoneList));
            parameters.setServiceType("eTestigoEntrante");

            // Without a stored session JWT nothing is sent and false is returned.
            if (StringUtils.isNotEmpty(this.prefs.getSessionJWT())) {

                RequestTask task = sendRequest(parameters);
                SetWhiteListResponse response = (SetWhiteListResponse) task.result;

                if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                    String msg = task.errorMessage;
                    if ((msg != null) && (!msg.equals(""))) {
                        Log.e(LOG_TAG, context.getString(R.string.error_generic_server));
                        return false;
                    }
                }
                String result = response.getResult();
                response.getResultDescription();
                // true only for a SUCCESS result. Exceptions and failed replies leave success
                // false.
                if ((result.equals(ResultCode.SUCCESS.name()))) {
                    success = true;
                }
            } else {
                Log.w(LOG_TAG, "Unable to setWhiteList: session is null");
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Error sending setWhiteList: " + e.toString());
        }
        return success;
    }


    public String setConfiguration() {
        String errorMessage = null;
        // The secret is read before the request. It holds the "|"-separated list that
        // loadConfiguration stored.
        String secret = this.prefs.getSecret();
        try {
            SetConfigurationRequest parameters = new SetConfigurationRequest();

            parameters.setCertifyCallAttempts(this.prefs.isCertifyCallAttempts());
            parameters.setLocution(this.prefs.getLocution());
            // The monitor and presentation values are parsed as integers. Non-numeric text throws,
            // and the catch returns the generic message.
            parameters.setMonitor(Integer.parseInt(this.prefs.getMonitor()));
            parameters.setPresentationNumber(Integer.parseInt(this.prefs.getPresentationMode().getValue()));
            parameters.setStereo(this.prefs.isStereo());

            RequestTask serviceResponse = sendRequest(parameters);
            SetConfigurationResponse nccpo = (SetConfigurationResponse) serviceResponse.result;

            // A failed reply with a task message returns it at once, and the white list is not
            // sent.
            if (!nccpo.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = serviceResponse.errorMessage;
                if ((msg != null) && (!msg.equals(""))) {
                    return serviceResponse.errorMessage;
                }
            }

            String result = nccpo.getResult();
            String cResultDesc = nccpo.getResultDescription();

            // A non-SUCCESS reply that has a description leaves errorMessage null, so the
            // description is not returned.
            if (!result.equals(ResultCode.SUCCESS.name())) {
                if (cResultDesc.isEmpty()) {
                    // reported unless the white list fails, which gives the same message
                    errorMessage = resources.getString(R.string.error_generic_server);
                }
            }


            // For example, the secret "600111222|600333444" gives two numbers. A secret of 3
            // characters or fewer, empty included, sends an empty list. A null secret throws and
            // the catch returns the generic message.
            if (secret.length() > 3) {
                final String[] tokens = secret.split("\\|"); // "|" must be escaped to split on the literal character
                // The white list is sent even when the configuration step failed, and its failure
                // overwrites any earlier message.
                if (!setWhiteList(tokens)) {
                    errorMessage = resources.getString(R.string.error_generic_server);
                }
            } else if (!setWhiteList(new String[0])) {
                errorMessage = resources.getString(R.string.error_generic_server);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, e.toString());
            errorMessage = context.getResources().getString(R.string.error_generic_server);
        }
        return errorMessage;
    }

    public String verifyPhoneNumberBySms(String sPhoneNumber) {
        String sReturnCode = null;

        try {
            VerifyPhoneNumberBySmsRequest parameters = new VerifyPhoneNumberBySmsRequest();

            //Payload: timestamp (yyyyMMddHHmmss),platform,phone number,language
            String temp = String.format("%s,%s,%s,%s", DateHelper.formatNow("yyyyMMddHHmmss"), "Android", sPhoneNumber, this.language);
            // The comma-joined payload is encrypted with the encoded variant. If encryption fails,
            // null is sent.
            parameters.setIn(cryptText(temp, true));

            RequestTask task = sendRequest(parameters);
            VerifyPhoneNumberBySmsResponse response = (VerifyPhoneNumberBySmsResponse) task.result;

            // Returns the server's code only on SUCCESS. A failed reply, a cast failure or an
            // exception returns null.
            if (!response.getResult().equals(ResultCode.SUCCESS.name())) {
                Log.e(LOG_TAG, "verifyPhoneNumberBySms result=" + response.getResultDescription());
            } else {
                sReturnCode = response.getCode();
            }
        } catch (Exception e) {
            sReturnCode = null;
            Log.e(LOG_TAG, "Error in verifyPhoneNumberBySms " + e.toString());
        }

        return sReturnCode;
    }

    public boolean setPushNotification(String notificationToken, boolean remove) {
        boolean success = false;
        try {
            // An empty or null token returns false before any request is built.
            if (StringUtils.isEmpty(notificationToken)) {
                return false;
            }

            // Without a stored session JWT nothing is sent and false is returned.
            if (StringUtils.isNotEmpty(this.prefs.getSessionJWT())) {

                SetPushNotificationRequest parameters = new SetPushNotificationRequest();
                parameters.setNotificationToken(notificationToken);
                // remove is passed to the server as is, so the same call both registers and
                // removes a token.
                parameters.setRemove(remove);

                RequestTask task = sendRequest(parameters);

                SetPushNotificationResponse response = (SetPushNotificationResponse) task.result;

                if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                    String msg = task.errorMessage;
                    if ((msg != null) && (!msg.equals(""))) {
                        Log.e(LOG_TAG, context.getString(R.string.error_generic_server));
                        return false;
                    }
                }
                String result = response.getResult();
                response.getResultDescription();
                if ((result.equals(ResultCode.SUCCESS.name()))) {
                    success = true;
                }
            } else {
                Log.w(LOG_TAG, "Unable to setPushNotification: session is null");
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Error sending the notification token: " + e.toString());
        }
        return success;
    }

    /**
     * Returns null on success or error_new_user for any failure, including a server message set
     * just below.
     */
    public String addNewUser(User user) {
        String errorMessage = null;

        // Encrypt password
        String encryptedPassword = encryptText(this.prefs.getContactUrl());
        // The value from getContactUrl is encrypted and sent as the new user's password. On
        // encryption failure lastError is returned.
        if (encryptedPassword == null) {
            return lastError;
        }

        try {
            NewUserRequest parameters = new NewUserRequest();
            // The internal user name is built from getSupportEmail with a fixed domain suffix.
            String internalUser = this.prefs.getSupportEmail() + "@vocafirm.example";
            parameters.setUser(internalUser);
            parameters.setPassword(encryptedPassword);
            parameters.setName(user.getName());
            parameters.setSurname(user.getSurname());
            parameters.setNif(user.getNif());
            parameters.setEmail(user.getEmail());
            parameters.setPhonenumber(user.getPhone());
            parameters.setDistributorCode(user.getDistributorCode());
            parameters.setLanguage(this.language);
            parameters.setAppVersion(EvtariaApp.getVersionName());
            parameters.setDevice(prefs.getUserAgent());

            RequestTask task = sendRequest(parameters);

            NewUserResponse response = (NewUserResponse) task.result;

            // A message set here is overwritten by the catch, because any non-SUCCESS result then
            // throws.
            if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
                String msg = task.errorMessage;
                if ((msg != null) && (!msg.equals(""))) {
                    errorMessage = task.errorMessage;
                }
            }
            String result = response.getResult();
            String resultErrorDescription = response.getResultDescription();
            if (!result.equals(ResultCode.SUCCESS.name())) {
                throw new Exception("NewUser Error.");
            }

            // After registration the caller's User gets the plain getContactUrl value as password
            // and the email as user name.
            user.setPassword(this.prefs.getContactUrl());
            user.setUser(user.getEmail());

            // The phone number is set before the new session is stored, which saves both.
            this.prefs.setPhoneNumber(user.getPhone());
            // The new user's JWT starts the session at once, with no separate login.
            storeSession(response.getJwtToken());
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error sending addNewUser: " + e.toString());
            errorMessage = context.getString(R.string.error_new_user);
        }
        return errorMessage;
    }

    /* INTERNAL USAGE */

    public final RequestTask sendRequest(Object request) {
        // Every request goes to serverUrl with the trace id and the stored JWT as headers. The JWT
        // can be empty before the first login.
        SoapParams params = new SoapParams(this.serverUrl, request);
        params.properties = new PropertyInfo[]{
                SoapParams.createProperty("X-Trace-Id", traceId, PropertyInfo.ParameterType.HEADER),
                SoapParams.createProperty("jwtToken", this.prefs.getSessionJWT(), PropertyInfo.ParameterType.HEADER)
        };

        // Nothing is caught here, so any error comes from executeRequest.
        return executeRequest(params);
    }

    /**
     * Classifies the reply. mode becomes ERROR for a plain EvtariaResponse or a transport
     * exception, and SUCCESS otherwise, whatever the typed result contains. errorMessage is set
     * only for errors.
     */
    public final RequestTask executeRequest(SoapParams params) {
        RequestTask task = null;
        try {
            // 20000 is passed to RequestTask.execute with the parameters.
            task = RequestTask.execute(params, 20000);

            // If the call returns a EvtariaResponse, the errorDescription will have a value,
            // otherwise it's null
            if (EvtariaResponse.class.getSimpleName().equals(task.result.getClass().getSimpleName())) {
                // Only a plain EvtariaResponse marks a server-side error. Typed responses have
                // other simple names and take the else branch. A typed result that reaches a
                // caller expecting another type fails that caller's cast.
                final EvtariaResponse br = (EvtariaResponse) task.result;
                // The server's description becomes the task's error message that callers test.
                task.errorMessage = br.getResultDescription();
                task.mode = ResultCode.ERROR;
                task.result = br;
                // A description equal to the localized error_get_config_002 text wipes the stored
                // session through clearSession.
                if (br.getResultDescription().equals(context.getString(R.string.error_get_config_002))) {
                    clearSession();
                }
            } else {
                task.mode = ResultCode.SUCCESS;
                // A typed result can still come with an exception. A missing host gives the
                // no-internet message, and any other exception gives the generic one.
                if (task.exception != null) {
                    task.errorMessage = task.exception.getClass() == UnknownHostException.class ? context.getString(R.string.error_no_internet_connection) : context.getString(R.string.error_generic_server);
                    task.mode = ResultCode.ERROR;
                }
            }
        } catch (Exception e) {
            // A failure here, such as a null result when calling getClass, marks the task as
            // failed with the generic message.
            Log.e(LOG_TAG, e.getMessage());
            task.mode = ResultCode.ERROR;
            task.errorMessage = context.getString(R.string.error_generic_server);
        }

        return task;
    }

    public String changePassword(String oldPass, String newPass) {
        // The oldPass argument is replaced by the stored password, encrypted, and not added to the
        // request. newPass is encrypted and sent, and it is null if encryption failed.
        oldPass = encryptText(this.prefs.getPassword());
        newPass = encryptText(newPass);

        ChangePasswordRequest parameters = new ChangePasswordRequest();
        // The nif is sent empty and the password type is always ALL.
        parameters.setNif("");
        parameters.setPasswordType(ItemType.ALL.toString());
        parameters.setPassword(newPass);

        // There is no try in this method, so a cast failure on an error reply reaches the caller.
        RequestTask task = sendRequest(parameters);
        ChangePasswordResponse response = (ChangePasswordResponse) task.result;

        String errorMessage = null;

        if (!response.getResult().equals(ResultCode.SUCCESS.toString())) {
            String msg = task.errorMessage;
            if ((msg != null) && (!msg.equals(""))) {
                errorMessage = task.errorMessage;
            }
        }

        // Same two-step check as loadPhoneConfiguration: the task's own message first, then a
        // generic message when the mode is not SUCCESS.
        if (errorMessage == null && !task.mode.toString().equals(ResultCode.SUCCESS.name())) {
            errorMessage = context.getString(R.string.error_generic_server);
        }

        if (errorMessage != null) {
            Log.e(LOG_TAG, "closeSession result=" + errorMessage);
        }

        return errorMessage;
    }

}
