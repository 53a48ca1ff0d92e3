/*
 * Retrofit interface for the two top-up endpoints; each is a form-encoded POST that returns a
 * Call, and the response body is read into the model classes. Both send the same card fields (pan,
 * pin, cvv2, exp_date, amount) and session fields (username, token, device, app_key). topup adds
 * the recipient mobile number and the operator name, while chargePin sends a payment service id in
 * their place.
 */
package ir.quavolio.postbank.modules.topup.api;

import ir.quavolio.postbank.modules.topup.api.model.PaymentParametersResponse;
import ir.quavolio.postbank.modules.topup.api.model.TopupResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TopupApi {

    /**
     * The username field receives phoneNo, which TopupPresenter fills from the stored username
     * preference; the number to be charged goes in mobile_number.
     */
    @FormUrlEncoded
    @POST("jet/post/topup")
    Call<TopupResponse> topup(@Field("pan") String cardNumber,
                              @Field("pin") String pin,
                              @Field("cvv2") String cvv2,
                              @Field("exp_date") String expDate,
                              @Field("amount") String amount,
                              @Field("username") String phoneNo,
                              @Field("token") String token,
                              @Field("device") String device,
                              @Field("app_key") String appKey,
                              @Field("mobile_number") String mobileNumber,
                              @Field("operator") String operator);

    /**
     * Replies with payment parameters instead of a top-up result; TopupPresenter sends the
     * VoucherCodes charge code for the operator and amount as payment_service_id.
     */
    @FormUrlEncoded
    @POST("jet/post/charge/pin")
    Call<PaymentParametersResponse> chargePin(@Field("pan") String cardNumber,
                                              @Field("pin") String pin,
                                              @Field("cvv2") String cvv2,
                                              @Field("exp_date") String expDate,
                                              @Field("amount") String amount,
                                              @Field("username") String phoneNo,
                                              @Field("token") String token,
                                              @Field("device") String device,
                                              @Field("app_key") String appKey,
                                              @Field("payment_service_id") String paymentServiceId);
}
