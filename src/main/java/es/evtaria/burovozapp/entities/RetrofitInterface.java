/*
 * Declares the mobile/v1 backend endpoints as a Retrofit interface; Retrofit generates the
 * implementation, and each method returns a Call that the caller executes or enqueues. Paths are
 * relative and resolve against the base URL of the Retrofit instance that creates the service.
 * Every call sends an X-Trace-Id header, and all but getSession, newUser and
 * verifyPhoneNumberBySms also send a jwtToken header. GET endpoints pass their inputs as query
 * parameters, while POST endpoints serialize a request object as the body with the converter
 * configured on that instance. Retrofit drops a header or query parameter whose value is null, but
 * rejects a null body when building the request.
 */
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

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RetrofitInterface
{
    /**
     * The header name comes from the annotation, so the parameter's spelling jwtTokeN has no
     * effect on the request.
     */
    @POST("mobile/v1/changePassword")
    Call<ChangePasswordResponse> changePassword(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtTokeN, @Body final ChangePasswordRequest changePasswordRequest);

    @POST("mobile/v1/closeSession")
    Call<CloseSessionResponse> closeSession(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtTokeN, @Body final CloseSessionRequest closeSessionRequest);

    /**
     * pin, itemId and itemType all travel as query parameters. itemId is a primitive long, so it
     * is always present in the URL.
     */
    @GET("mobile/v1/getCertifiedItemDetail")
    Call<GetCertifiedItemDetailResponse> getCertifiedItemDetail(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Query("pin") final String pin, @Query("itemId") final long itemId, @Query("itemType") final String itemType);

    /**
     * Paged listing: page and size are primitive ints and are always sent, and itemType is passed
     * as given.
     */
    @GET("mobile/v1/getCertifiedItems")
    Call<GetCertifiedItemsResponse> getCertifiedItems(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Query("itemType") final String itemType, @Query("page") final int page, @Query("size") final int size);

    /**
     * Unlike the other calls, this returns a ResponseBody rather than a response pojo.
     */
    @GET("mobile/v1/getCertifiedPdf")
    Call<ResponseBody> getCertifiedPdf(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Query("itemId") final long itemId, @Query("itemType") final String itemType);

    @GET("mobile/v1/getConfiguration")
    Call<GetConfigurationResponse> getConfiguration(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken);

    /**
     * Same paging scheme as getCertifiedItems, but with no item-type filter.
     */
    @GET("mobile/v1/getCreditTransactionItems")
    Call<GetCreditTransactionItemsResponse> getCreditTransactionItems(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Query("page") final int page, @Query("size") final int size);

    @GET("mobile/v1/getPhoneConfiguration")
    Call<GetPhoneConfigurationResponse> getPhoneConfiguration(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken);

    /**
     * Identifies the item by id and type, like getCertifiedPdf.
     */
    @GET("mobile/v1/getRenewCustodyItem")
    Call<GetRenewCustodyItemResponse> getRenewCustodyItem(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Query("itemId") final long itemId, @Query("itemType") final String itemType);

    /**
     * Sends no jwtToken header, only the trace id and the SessionRequest body.
     */
    @POST("mobile/v1/getSession")
    Call<SessionResponse> getSession(@Header("X-Trace-Id") final String xTraceId, @Body final SessionRequest sessionRequest);

    @POST("mobile/v1/newCall")
    Call<NewCallResponse> newCall(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final NewCallRequest newCallRequest);

    @POST("mobile/v1/newSms")
    Call<NewSmsResponse> newSms(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final NewSmsRequest newSmsRequest);

    @POST("mobile/v1/newTranscription")
    Call<NewTranscriptionResponse> newTranscription(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final NewTranscriptionRequest newTranscriptionRequest);

    /**
     * Like getSession, this takes no jwtToken header.
     */
    @POST("mobile/v1/newUser")
    Call<NewUserResponse> newUser(@Header("X-Trace-Id") final String xTraceId, @Body final NewUserRequest newUserRequest);

    @POST("mobile/v1/purchaseValidation")
    Call<PurchaseValidationResponse> purchaseValidation(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final PurchaseValidationRequest purchaseValidationRequest);

    @POST("mobile/v1/redeemCode")
    Call<RedeemCodeResponse> redeemCode(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final RedeemCodeRequest redeemCodeRequest);

    /**
     * Sends the current token in the jwtToken header together with a RefreshSessionRequest body.
     */
    @POST("mobile/v1/refreshSession")
    Call<RefreshSessionResponse> refreshSession(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final RefreshSessionRequest refreshSessionRequest);

    @POST("mobile/v1/renewCustodyItem")
    Call<RenewCustodyItemResponse> renewCustodyItem(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final RenewCustodyItemRequest renewCustodyItemRequest);

    @POST("mobile/v1/setConfiguration")
    Call<SetConfigurationResponse> setConfiguration(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final SetConfigurationRequest setConfigurationRequest);

    @POST("mobile/v1/setItemProperties")
    Call<SetItemPropertiesResponse> setItemProperties(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final SetItemPropertiesRequest setItemPropertiesRequest);

    @POST("mobile/v1/setPushNotification")
    Call<SetPushNotificationResponse> setPushNotification(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final SetPushNotificationRequest setPushNotificationRequest);

    @POST("mobile/v1/setWhiteList")
    Call<SetWhiteListResponse> setWhiteList(@Header("X-Trace-Id") final String xTraceId, @Header("jwtToken") final String jwtToken, @Body final SetWhiteListRequest setWhiteListRequest);

    /**
     * The only GET without a jwtToken header; its single input goes in a query parameter named
     * "in".
     */
    @GET("mobile/v1/verifyPhoneNumberBySms")
    Call<VerifyPhoneNumberBySmsResponse> verifyPhoneNumberBySms(@Header("X-Trace-Id") final String xTraceId, @Query("in") final String in);
}
