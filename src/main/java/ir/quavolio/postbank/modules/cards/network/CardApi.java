/*
 * Retrofit interface for the two card endpoints, both sent as form-encoded POSTs relative to the
 * Retrofit base URL. Each call carries the session username, token, device id and a fixed app key,
 * and returns a Call that the presenters enqueue asynchronously.
 */
package ir.quavolio.postbank.modules.cards.network;

import ir.quavolio.postbank.modules.cards.model.CardHolderResponse;
import ir.quavolio.postbank.modules.cards.model.CardTransferResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CardApi {

    /**
     * Looks up the holder of a destination card; the ticket parameter goes out under the form
     * field name token.
     */
    @POST("jet/post/cards/holder")
    @FormUrlEncoded
    public Call<CardHolderResponse> getCardHolder(@Field("username") String username,
                                                  @Field("token") String ticket,
                                                  @Field("device") String device,
                                                  @Field("app_key") String appKey,
                                                  @Field("destination") String destinationNumber);

    /**
     * Sends the source card's PAN, PIN, CVV2 and expiry in one form body, together with the
     * destination and the amount. Callers pass card numbers without dashes and the amount without
     * commas.
     */
    @POST("jet/post/cards/transfer")
    @FormUrlEncoded
    public Call<CardTransferResponse> transferCard(@Field("pan") String originalCardNumber,
                                                   @Field("pin") String originalPin,
                                                   @Field("cvv2") String originalCvv2,
                                                   @Field("exp_date") String originalExpireDate,
                                                   @Field("destination") String destinationNumber,
                                                   @Field("amount") String amount,
                                                   @Field("username") String username,
                                                   @Field("token") String token,
                                                   @Field("device") String device,
                                                   @Field("app_key") String appKey);
}
