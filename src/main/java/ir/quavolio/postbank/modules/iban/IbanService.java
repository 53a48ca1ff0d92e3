/*
 * Retrofit declaration of the IBAN lookup: one form-encoded POST to jet/post/deposits/iban
 * carrying username, token, device, app key and deposit number, with the reply parsed into
 * IbanResponse.
 */
package ir.quavolio.postbank.modules.iban;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IbanService {
    @FormUrlEncoded
    @POST("jet/post/deposits/iban")
    Call<IbanResponse> requestDepositIban(@Field("username") String username,
                                          @Field("token") String token,
                                          @Field("device") String deviceId,
                                          @Field("app_key") String appKey,
                                          @Field("deposit_number") String depositNumber);
}
