/*
 * Retrofit interface for the card balance request. fetchBalance posts a form-encoded body that
 * carries the user credentials, device and app key together with the card's PAN, PIN, CVV2 and
 * expiry date, and returns a Call that sends nothing until it is executed or enqueued.
 */
package ir.quavolio.postbank.modules.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BalanceService {
    @POST("jet/post/cards/balance")
    @FormUrlEncoded
    Call<BalanceResponse> fetchBalance(@Field("username") String username,
                                       @Field("token") String token,
                                       @Field("device") String device,
                                       @Field("app_key") String appKey,
                                       @Field("pan") String pan,
                                       @Field("pin") String pin,
                                       @Field("cvv2") String cvv2,
                                       @Field("exp_date") String expDate);


}
