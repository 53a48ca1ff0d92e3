/*
 * Declares the two form-encoded Retrofit endpoints used by the charity screens. Both send the
 * session fields username, token, device and app_key. donate also sends the card data, amount and
 * chosen payment service id. Each method returns an unexecuted Call, which the presenters enqueue
 * asynchronously. Paths are relative, so they resolve against the base URL of the Retrofit
 * instance that creates this interface.
 */
package ir.quavolio.postbank.modules.charity.api;

import ir.quavolio.postbank.modules.charity.api.model.DonationResponse;
import ir.quavolio.postbank.modules.charity.api.model.PaymentServicesResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CharityApi {
    /**
     * Returns the list of payment services a donation can target.
     */
    @FormUrlEncoded
    @POST("jet/post/charge/payments")
    Call<PaymentServicesResponse> fetchPaymentServices(@Field("username") String username,
                                                       @Field("token") String token,
                                                       @Field("device") String device,
                                                       @Field("app_key") String appKey);

    /**
     * Submits a donation; the reply carries either a tracking number or an error message.
     */
    @FormUrlEncoded
    @POST("jet/post/charity")
    Call<DonationResponse> donate(@Field("username") String username,
                                  @Field("token") String token,
                                  @Field("device") String device,
                                  @Field("app_key") String appKey,
                                  @Field("pan") String pan,
                                  @Field("pin") String pin,
                                  @Field("cvv2") String cvv2,
                                  @Field("exp_date") String expDate,
                                  @Field("amount") String amount,
                                  @Field("payment_service_id") String paymentServiceId);

}
