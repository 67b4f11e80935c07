/*
 * Turns server response objects into a user-facing error string, or null when the call succeeded.
 * Each errorFor method picks a default message from the Android string resources through the
 * application context, and most delegate to resolveError, which prefers the server's own
 * description. errorForRequest ties them together: given a request class, it dispatches to the
 * matching errorFor method, casting the untyped result to that request's response type. A null
 * return means success and any other return is a message to show.
 */
package unnamed;

import es.evtaria.burovozapp.EvtariaApp;
import es.evtaria.burovozapp.R;
import es.evtaria.burovozapp.pojos.EvtariaResponse;
import es.evtaria.burovozapp.pojos.ChangePasswordRequest;
import es.evtaria.burovozapp.pojos.ChangePasswordResponse;
import es.evtaria.burovozapp.pojos.CloseSessionRequest;
import es.evtaria.burovozapp.pojos.CloseSessionResponse;
import es.evtaria.burovozapp.pojos.GetCertifiedItemDetailRequest;
import es.evtaria.burovozapp.pojos.GetCertifiedItemDetailResponse;
import es.evtaria.burovozapp.pojos.GetCertifiedItemsRequest;
import es.evtaria.burovozapp.pojos.GetCertifiedItemsResponse;
import es.evtaria.burovozapp.pojos.GetCertifiedPdfRequest;
import es.evtaria.burovozapp.pojos.GetCertifiedPdfResponse;
import es.evtaria.burovozapp.pojos.GetConfigurationRequest;
import es.evtaria.burovozapp.pojos.GetConfigurationResponse;
import es.evtaria.burovozapp.pojos.GetCreditTransactionItemsRequest;
import es.evtaria.burovozapp.pojos.GetCreditTransactionItemsResponse;
import es.evtaria.burovozapp.pojos.GetPhoneConfigurationRequest;
import es.evtaria.burovozapp.pojos.GetPhoneConfigurationResponse;
import es.evtaria.burovozapp.pojos.GetRenewCustodyItemRequest;
import es.evtaria.burovozapp.pojos.GetRenewCustodyItemResponse;
import es.evtaria.burovozapp.pojos.NewCallRequest;
import es.evtaria.burovozapp.pojos.NewCallResponse;
import es.evtaria.burovozapp.pojos.NewSmsRequest;
import es.evtaria.burovozapp.pojos.NewSmsResponse;
import es.evtaria.burovozapp.pojos.NewTranscriptionRequest;
import es.evtaria.burovozapp.pojos.NewTranscriptionResponse;
import es.evtaria.burovozapp.pojos.NewUserRequest;
import es.evtaria.burovozapp.pojos.NewUserResponse;
import es.evtaria.burovozapp.pojos.PurchaseValidationRequest;
import es.evtaria.burovozapp.pojos.PurchaseValidationResponse;
import es.evtaria.burovozapp.pojos.RedeemCodeRequest;
import es.evtaria.burovozapp.pojos.RedeemCodeResponse;
import es.evtaria.burovozapp.pojos.RefreshSessionRequest;
import es.evtaria.burovozapp.pojos.RefreshSessionResponse;
import es.evtaria.burovozapp.pojos.RenewCustodyItemRequest;
import es.evtaria.burovozapp.pojos.RenewCustodyItemResponse;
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

public class ErrorMessages {
    /**
     * A null response gives the default. A result other than the exact, case-sensitive string
     * SUCCESS gives the server's description, or the default when that description is empty.
     * Anything else gives null. For example, result ERROR with description Bad input yields Bad
     * input, while ERROR with an empty description yields defaultMessage.
     */
    public static String resolveError(EvtariaResponse response, String defaultMessage) {
        if (response == null) {
            return defaultMessage;
        }
        // getResult must be non-null for any non-null response, since equals is called on it.
        if (!response.getResult().equals("SUCCESS")) {
            return StringUtils.isEmpty(response.getResultDescription()) ? defaultMessage : response.getResultDescription();
        }
        return null;
    }

    /**
     * Falls back to a password-specific message rather than the generic server-communication one
     * that most wrappers below use.
     */
    public static String errorForChangePassword(ChangePasswordResponse response) {
        // The default string is looked up through the application context on every call, even when
        // the response succeeds and the string is discarded.
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_change_password));
    }

    public static String errorForCloseSession(CloseSessionResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForGetConfiguration(GetConfigurationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_get_config));
    }

    public static String errorForCertifiedItemDetail(GetCertifiedItemDetailResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForCertifiedItems(GetCertifiedItemsResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    /**
     * Only a missing response counts as an error here; the result code and description are never
     * consulted.
     */
    public static String errorForCertifiedPdf(GetCertifiedPdfResponse response) {
        String defaultMessage = EvtariaApp.getAppContext().getString(R.string.error_communicating_server);
        // Any non-null response yields null, even one not marked SUCCESS.
        return response == null ? defaultMessage : null;
    }

    public static String errorForCreditTransactionItems(GetCreditTransactionItemsResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForGetRenewCustodyItem(GetRenewCustodyItemResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    /**
     * Call and SMS creation each have their own default message, while transcription below uses
     * the generic one.
     */
    public static String errorForNewCall(NewCallResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_new_call));
    }

    public static String errorForNewSms(NewSmsResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_invo_010));
    }

    public static String errorForNewTranscription(NewTranscriptionResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForNewUser(NewUserResponse response) {
        String defaultMessage = EvtariaApp.getAppContext().getString(R.string.error_new_user);
        String error = resolveError(response, defaultMessage);
        // resolveError is still computed, but a missing JWT token overrides it. For example,
        // result SUCCESS with an empty token returns the default rather than null, so the method
        // returns null only when the token is non-empty and resolveError returned null.
        return response == null || StringUtils.isEmpty(response.getJwtToken()) ? defaultMessage : error;
    }

    /**
     * Phone configuration shares the get-config default with errorForGetConfiguration.
     */
    public static String errorForPhoneConfiguration(GetPhoneConfigurationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_get_config));
    }

    public static String errorForPurchaseValidation(PurchaseValidationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForRedeemCode(RedeemCodeResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForRefreshSession(RefreshSessionResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_refresh_session));
    }

    public static String errorForRenewCustodyItem(RenewCustodyItemResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    /**
     * When response is non-null, its description wins whatever its result code, and the generic
     * server-communication message is used when that description is empty. Only a null response
     * leads to the per-request dispatch below.
     */
    public static String errorForRequest(Object result, EvtariaResponse response, Class<?> requestClass) {
        if (response != null) {
            return StringUtils.isEmpty(response.getResultDescription()) ? EvtariaApp.getAppContext().getString(R.string.error_communicating_server) : response.getResultDescription();
        }
        // requestClass is matched by exact class equality, so a subclass of a request type matches
        // none of the branches. result is cast to the response type paired with that request, so
        // it must be that type or null, or a ClassCastException is thrown. A null result reaches
        // the handler's null branch and yields its default message. An unmatched requestClass
        // returns the literal Method not found.
        return SessionRequest.class.equals(requestClass) ? errorForSession((SessionResponse) result) : RefreshSessionRequest.class.equals(requestClass) ? errorForRefreshSession((RefreshSessionResponse) result) : CloseSessionRequest.class.equals(requestClass) ? errorForCloseSession((CloseSessionResponse) result) : NewCallRequest.class.equals(requestClass) ? errorForNewCall((NewCallResponse) result) : NewSmsRequest.class.equals(requestClass) ? errorForNewSms((NewSmsResponse) result) : NewTranscriptionRequest.class.equals(requestClass) ? errorForNewTranscription((NewTranscriptionResponse) result) : NewUserRequest.class.equals(requestClass) ? errorForNewUser((NewUserResponse) result) : PurchaseValidationRequest.class.equals(requestClass) ? errorForPurchaseValidation((PurchaseValidationResponse) result) : RedeemCodeRequest.class.equals(requestClass) ? errorForRedeemCode((RedeemCodeResponse) result) : RenewCustodyItemRequest.class.equals(requestClass) ? errorForRenewCustodyItem((RenewCustodyItemResponse) result) : SetConfigurationRequest.class.equals(requestClass) ? errorForSetConfiguration((SetConfigurationResponse) result) : SetItemPropertiesRequest.class.equals(requestClass) ? errorForSetItemProperties((SetItemPropertiesResponse) result) : SetPushNotificationRequest.class.equals(requestClass) ? errorForSetPushNotification((SetPushNotificationResponse) result) : SetWhiteListRequest.class.equals(requestClass) ? errorForSetWhiteList((SetWhiteListResponse) result) : ChangePasswordRequest.class.equals(requestClass) ? errorForChangePassword((ChangePasswordResponse) result) : GetConfigurationRequest.class.equals(requestClass) ? errorForGetConfiguration((GetConfigurationResponse) result) : GetPhoneConfigurationRequest.class.equals(requestClass) ? errorForPhoneConfiguration((GetPhoneConfigurationResponse) result) : GetCertifiedItemsRequest.class.equals(requestClass) ? errorForCertifiedItems((GetCertifiedItemsResponse) result) : GetCertifiedItemDetailRequest.class.equals(requestClass) ? errorForCertifiedItemDetail((GetCertifiedItemDetailResponse) result) : GetCertifiedPdfRequest.class.equals(requestClass) ? errorForCertifiedPdf((GetCertifiedPdfResponse) result) : GetRenewCustodyItemRequest.class.equals(requestClass) ? errorForGetRenewCustodyItem((GetRenewCustodyItemResponse) result) : GetCreditTransactionItemsRequest.class.equals(requestClass) ? errorForCreditTransactionItems((GetCreditTransactionItemsResponse) result) : "Method not found";
    }

    public static String errorForSession(SessionResponse response) {
        // Uses the same get-config message as its default that errorForGetConfiguration uses.
        String defaultMessage = EvtariaApp.getAppContext().getString(R.string.error_get_config);
        String error = resolveError(response, defaultMessage);
        // A token that is null or shorter than 5 characters forces the default even on SUCCESS.
        // For example, token abcd (length 4) returns defaultMessage, while abcde with result
        // SUCCESS returns null.
        return response == null || response.getJwtToken() == null || response.getJwtToken().length() < 5 ? defaultMessage : error;
    }

    /**
     * This and the remaining setter wrappers all fall back to the generic server-communication
     * message.
     */
    public static String errorForSetConfiguration(SetConfigurationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForSetItemProperties(SetItemPropertiesResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForSetPushNotification(SetPushNotificationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }

    public static String errorForSetWhiteList(SetWhiteListResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(R.string.error_communicating_server));
    }
}
