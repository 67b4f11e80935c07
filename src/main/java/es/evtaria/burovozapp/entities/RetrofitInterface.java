package es.evtaria.burovozapp.entities;

import es.evtaria.burovozapp.pojos.ChangePasswordRequest;
import es.evtaria.burovozapp.pojos.ChangePasswordResponse;
import es.evtaria.burovozapp.pojos.CloseSessionRequest;
import es.evtaria.burovozapp.pojos.CloseSessionResponse;
import es.evtaria.burovozapp.pojos.GetCertifiedItemDetailResponse;
import es.evtaria.burovozapp.pojos.GetCertifiedItemsResponse;
import es.evtaria.burovozapp.pojos.GetConfigurationResponse;
import es.evtaria.burovozapp.pojos.GetCreditTransactionItemsResponse;
import es.evtaria.burovozapp.pojos.GetPhoneConfigurationResponse;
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
import es.evtaria.burovozapp.pojos.VerifyPhoneNumberBySmsResponse;

import unnamed.dv;
import unnamed.l6;
import unnamed.lk;
import unnamed.p5;
import unnamed.px;
import unnamed.r00;
import unnamed.vl;

/**
 * Every call passes an "X-Trace-Id" value. All paths sit under "mobile/v1/", so moving a version
 * means editing each one.
 */
public interface RetrofitInterface
{
    @dv("mobile/v1/changePassword")
    l6<ChangePasswordResponse> changePassword(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtTokeN, @p5 final ChangePasswordRequest changePasswordRequest);

    @dv("mobile/v1/closeSession")
    l6<CloseSessionResponse> closeSession(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtTokeN, @p5 final CloseSessionRequest closeSessionRequest);

    /**
     * pin, itemId and itemType together identify the item. itemType takes the same kind of value
     * as RecordDetail.getItemType(), whose default is "ALL".
     */
    @lk("mobile/v1/getCertifiedItemDetail")
    l6<GetCertifiedItemDetailResponse> getCertifiedItemDetail(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @px("pin") final String pin, @px("itemId") final long itemId, @px("itemType") final String itemType);

    /**
     * page and size are passed through as given, and no range is checked here.
     */
    @lk("mobile/v1/getCertifiedItems")
    l6<GetCertifiedItemsResponse> getCertifiedItems(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @px("itemType") final String itemType, @px("page") final int page, @px("size") final int size);

    /**
     * Unlike the other calls, this returns r00 rather than a response pojo.
     */
    @lk("mobile/v1/getCertifiedPdf")
    l6<r00> getCertifiedPdf(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @px("itemId") final long itemId, @px("itemType") final String itemType);

    @lk("mobile/v1/getConfiguration")
    l6<GetConfigurationResponse> getConfiguration(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken);

    @lk("mobile/v1/getCreditTransactionItems")
    l6<GetCreditTransactionItemsResponse> getCreditTransactionItems(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @px("page") final int page, @px("size") final int size);

    @lk("mobile/v1/getPhoneConfiguration")
    l6<GetPhoneConfigurationResponse> getPhoneConfiguration(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken);

    @lk("mobile/v1/getRenewCustodyItem")
    l6<GetRenewCustodyItemResponse> getRenewCustodyItem(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @px("itemId") final long itemId, @px("itemType") final String itemType);

    /**
     * One of only three calls with no jwtToken parameter, so it can be made without a token value;
     * newUser and verifyPhoneNumberBySms are the others.
     */
    @dv("mobile/v1/getSession")
    l6<SessionResponse> getSession(@vl("X-Trace-Id") final String xTraceId, @p5 final SessionRequest sessionRequest);

    @dv("mobile/v1/newCall")
    l6<NewCallResponse> newCall(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final NewCallRequest newCallRequest);

    @dv("mobile/v1/newSms")
    l6<NewSmsResponse> newSms(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final NewSmsRequest newSmsRequest);

    @dv("mobile/v1/newTranscription")
    l6<NewTranscriptionResponse> newTranscription(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final NewTranscriptionRequest newTranscriptionRequest);

    /**
     * Takes no jwtToken, same as getSession and verifyPhoneNumberBySms.
     */
    @dv("mobile/v1/newUser")
    l6<NewUserResponse> newUser(@vl("X-Trace-Id") final String xTraceId, @p5 final NewUserRequest newUserRequest);

    @dv("mobile/v1/purchaseValidation")
    l6<PurchaseValidationResponse> purchaseValidation(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final PurchaseValidationRequest purchaseValidationRequest);

    @dv("mobile/v1/redeemCode")
    l6<RedeemCodeResponse> redeemCode(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final RedeemCodeRequest redeemCodeRequest);

    /**
     * Takes the current jwtToken in addition to the request body.
     */
    @dv("mobile/v1/refreshSession")
    l6<RefreshSessionResponse> refreshSession(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final RefreshSessionRequest refreshSessionRequest);

    @dv("mobile/v1/renewCustodyItem")
    l6<RenewCustodyItemResponse> renewCustodyItem(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final RenewCustodyItemRequest renewCustodyItemRequest);

    @dv("mobile/v1/setConfiguration")
    l6<SetConfigurationResponse> setConfiguration(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final SetConfigurationRequest setConfigurationRequest);

    @dv("mobile/v1/setItemProperties")
    l6<SetItemPropertiesResponse> setItemProperties(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final SetItemPropertiesRequest setItemPropertiesRequest);

    @dv("mobile/v1/setPushNotification")
    l6<SetPushNotificationResponse> setPushNotification(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final SetPushNotificationRequest setPushNotificationRequest);

    @dv("mobile/v1/setWhiteList")
    l6<SetWhiteListResponse> setWhiteList(@vl("X-Trace-Id") final String xTraceId, @vl("jwtToken") final String jwtToken, @p5 final SetWhiteListRequest setWhiteListRequest);

    /**
     * The single argument is passed under the name "in", and this call takes no jwtToken.
     */
    @lk("mobile/v1/verifyPhoneNumberBySms")
    l6<VerifyPhoneNumberBySmsResponse> verifyPhoneNumberBySms(@vl("X-Trace-Id") final String xTraceId, @px("in") final String in);
}
