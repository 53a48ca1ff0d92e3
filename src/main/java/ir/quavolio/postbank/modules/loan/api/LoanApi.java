/*
 * Declares the two loan endpoints as Retrofit calls, each sent as a form-encoded POST.
 * requestLoanOwner looks up who holds a loan number, and requestLoanPayment pays a loan with card
 * details. Both carry the same session fields: username, token, device and app key. Each returns a
 * Call that callers enqueue, and the JSON body is mapped to the response class.
 */
package ir.quavolio.postbank.modules.loan.api;

import ir.quavolio.postbank.modules.loan.response.LoanOwnerResponse;
import ir.quavolio.postbank.modules.loan.response.TrackingResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoanApi {

    /**
     * The path is relative and is resolved against the base URL of the Retrofit instance that
     * creates this interface.
     */
    @FormUrlEncoded
    @POST("jet/post/loans/owner")
    Call<LoanOwnerResponse> requestLoanOwner(@Field("username") String username,
                                             @Field("token") String token,
                                             @Field("device") String device,
                                             @Field("app_key") String appKey,
                                             @Field("loan_number") String loanNumber);

    /**
     * Callers must pass arguments in this order. All values are plain strings, so callers strip
     * separators such as dashes and commas before the call.
     */
    @FormUrlEncoded
    @POST("jet/post/loans/payment")
    Call<TrackingResponse> requestLoanPayment(@Field("pan") String pan,
                                              @Field("pin") String pin,
                                              @Field("cvv2") String cvv2,
                                              @Field("exp_date") String expDate,
                                              @Field("loan_number") String loanNumber,
                                              @Field("name") String name,
                                              @Field("amount") String amount,
                                              @Field("username") String username,
                                              @Field("token") String token,
                                              @Field("device") String device,
                                              @Field("app_key") String appKey);
}
