package unnamed;

import es.evtaria.burovozapp.EvtariaApp;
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
    public static String resolveError(EvtariaResponse response, String str) {
        if (response == null) {
            return str;
        }
        if (!response.getResult().equals("SUCCESS")) {
            return StringUtils.isEmpty(response.getResultDescription()) ? str : response.getResultDescription();
        }
        return null;
    }

    public static String errorForChangePassword(ChangePasswordResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624071));
    }

    public static String errorForCloseSession(CloseSessionResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForGetConfiguration(GetConfigurationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624077));
    }

    public static String errorForCertifiedItemDetail(GetCertifiedItemDetailResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForCertifiedItems(GetCertifiedItemsResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForCertifiedPdf(GetCertifiedPdfResponse response) {
        String string = EvtariaApp.getAppContext().getString(2131624072);
        return response == null ? string : null;
    }

    public static String errorForCreditTransactionItems(GetCreditTransactionItemsResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForGetRenewCustodyItem(GetRenewCustodyItemResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForNewCall(NewCallResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624083));
    }

    public static String errorForNewSms(NewSmsResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624081));
    }

    public static String errorForNewTranscription(NewTranscriptionResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForNewUser(NewUserResponse response) {
        String string = EvtariaApp.getAppContext().getString(2131624078);
        String resolveError = resolveError(response, string);
        return response == null || StringUtils.isEmpty(response.getJwtToken()) ? string : resolveError;
    }

    public static String errorForPhoneConfiguration(GetPhoneConfigurationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624077));
    }

    public static String errorForPurchaseValidation(PurchaseValidationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForRedeemCode(RedeemCodeResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForRefreshSession(RefreshSessionResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624076));
    }

    public static String errorForRenewCustodyItem(RenewCustodyItemResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForRequest(Object obj, EvtariaResponse response, Class<?> cls) {
        if (response != null) {
            return StringUtils.isEmpty(response.getResultDescription()) ? EvtariaApp.getAppContext().getString(2131624072) : response.getResultDescription();
        }
        return SessionRequest.class.equals(cls) ? errorForSession((SessionResponse) obj) : RefreshSessionRequest.class.equals(cls) ? errorForRefreshSession((RefreshSessionResponse) obj) : CloseSessionRequest.class.equals(cls) ? errorForCloseSession((CloseSessionResponse) obj) : NewCallRequest.class.equals(cls) ? errorForNewCall((NewCallResponse) obj) : NewSmsRequest.class.equals(cls) ? errorForNewSms((NewSmsResponse) obj) : NewTranscriptionRequest.class.equals(cls) ? errorForNewTranscription((NewTranscriptionResponse) obj) : NewUserRequest.class.equals(cls) ? errorForNewUser((NewUserResponse) obj) : PurchaseValidationRequest.class.equals(cls) ? errorForPurchaseValidation((PurchaseValidationResponse) obj) : RedeemCodeRequest.class.equals(cls) ? errorForRedeemCode((RedeemCodeResponse) obj) : RenewCustodyItemRequest.class.equals(cls) ? errorForRenewCustodyItem((RenewCustodyItemResponse) obj) : SetConfigurationRequest.class.equals(cls) ? errorForSetConfiguration((SetConfigurationResponse) obj) : SetItemPropertiesRequest.class.equals(cls) ? errorForSetItemProperties((SetItemPropertiesResponse) obj) : SetPushNotificationRequest.class.equals(cls) ? errorForSetPushNotification((SetPushNotificationResponse) obj) : SetWhiteListRequest.class.equals(cls) ? errorForSetWhiteList((SetWhiteListResponse) obj) : ChangePasswordRequest.class.equals(cls) ? errorForChangePassword((ChangePasswordResponse) obj) : GetConfigurationRequest.class.equals(cls) ? errorForGetConfiguration((GetConfigurationResponse) obj) : GetPhoneConfigurationRequest.class.equals(cls) ? errorForPhoneConfiguration((GetPhoneConfigurationResponse) obj) : GetCertifiedItemsRequest.class.equals(cls) ? errorForCertifiedItems((GetCertifiedItemsResponse) obj) : GetCertifiedItemDetailRequest.class.equals(cls) ? errorForCertifiedItemDetail((GetCertifiedItemDetailResponse) obj) : GetCertifiedPdfRequest.class.equals(cls) ? errorForCertifiedPdf((GetCertifiedPdfResponse) obj) : GetRenewCustodyItemRequest.class.equals(cls) ? errorForGetRenewCustodyItem((GetRenewCustodyItemResponse) obj) : GetCreditTransactionItemsRequest.class.equals(cls) ? errorForCreditTransactionItems((GetCreditTransactionItemsResponse) obj) : "Method not found";
    }

    public static String errorForSession(SessionResponse response) {
        String string = EvtariaApp.getAppContext().getString(2131624077);
        String resolveError = resolveError(response, string);
        return response == null || response.getJwtToken() == null || response.getJwtToken().length() < 5 ? string : resolveError;
    }

    public static String errorForSetConfiguration(SetConfigurationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForSetItemProperties(SetItemPropertiesResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForSetPushNotification(SetPushNotificationResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }

    public static String errorForSetWhiteList(SetWhiteListResponse response) {
        return resolveError(response, EvtariaApp.getAppContext().getString(2131624072));
    }
}
