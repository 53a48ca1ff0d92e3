/*
 * Retrofit interface for the six report lists, with one POST for each kind: cards, bills, top-ups,
 * PINs, loans and charities. Each sends the same four form fields and maps the JSON list to the
 * matching billing-model class.
 */
package ir.quavolio.postbank.modules.reports.data;

import ir.quavolio.postbank.modules.billing.model.LoanRequest;
import ir.quavolio.postbank.modules.billing.model.MobileTopUpRequest;
import ir.quavolio.postbank.modules.billing.model.OperatorRequest;
import ir.quavolio.postbank.modules.billing.model.PayBillRequest;
import ir.quavolio.postbank.modules.billing.model.PinRequest;
import ir.quavolio.postbank.modules.billing.model.TransferRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ReportsService {

    /**
     * Each method returns a Call that sends nothing until it is executed or enqueued; as with the
     * points request, callers supply the username, token, device ID and app key.
     */
    @FormUrlEncoded
    @POST("jet/post/report/card")
    Call<List<TransferRequest>> fetchCards(@Field("username") String username, @Field("token") String token,
                                           @Field("device") String deviceId, @Field("app_key") String appKey);

    @FormUrlEncoded
    @POST("jet/post/report/bill")
    Call<List<PayBillRequest>> fetchBills(@Field("username") String username, @Field("token") String token,
                                           @Field("device") String deviceId, @Field("app_key") String appKey);

    /**
     * Top-up entries map to MobileTopUpRequest, the list type that TopupContract's view shows.
     */
    @FormUrlEncoded
    @POST("jet/post/report/topup")
    Call<List<MobileTopUpRequest>> fetchTopups(@Field("username") String username, @Field("token") String token,
                                                  @Field("device") String deviceId, @Field("app_key") String appKey);

    @FormUrlEncoded
    @POST("jet/post/report/pin")
    Call<List<PinRequest>> fetchPins(@Field("username") String username, @Field("token") String token,
                                               @Field("device") String deviceId, @Field("app_key") String appKey);

    /**
     * Loan entries map to LoanRequest, matching the list type of LoanContract's view.
     */
    @FormUrlEncoded
    @POST("jet/post/report/loan")
    Call<List<LoanRequest>> fetchLoans(@Field("username") String username, @Field("token") String token,
                                     @Field("device") String deviceId, @Field("app_key") String appKey);

    /**
     * Charity entries map to OperatorRequest, the type that CharityContract's view shows.
     */
    @FormUrlEncoded
    @POST("jet/post/report/charity")
    Call<List<OperatorRequest>> fetchCharities(@Field("username") String username, @Field("token") String token,
                                               @Field("device") String deviceId, @Field("app_key") String appKey);
}
