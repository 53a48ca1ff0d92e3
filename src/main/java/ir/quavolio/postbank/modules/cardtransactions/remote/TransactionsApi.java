/*
 * Declares the single form-encoded POST that fetches card transactions. Retrofit turns each @Field
 * argument into a form field with the given name, so the session identity, app key, card
 * credentials and date range all travel in one request body.
 */
package ir.quavolio.postbank.modules.cardtransactions.remote;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TransactionsApi {

    @FormUrlEncoded
    @POST("jet/post/cards/transactions")
    Call<TransactionsResponse> fetchTransactions(@Field("username") String username,
                                                 @Field("token") String token,
                                                 @Field("device") String device,
                                                 @Field("app_key") String appKey,
                                                 @Field("pan") String pan,
                                                 @Field("pin") String pin,
                                                 @Field("cvv2") String cvv2,
                                                 @Field("exp_date") String expDate,
                                                 @Field("from_date") String fromDate,
                                                 @Field("to_date") String toDate);

}
