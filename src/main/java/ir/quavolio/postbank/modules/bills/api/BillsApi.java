/*
 * Retrofit interface whose paths resolve against the Retrofit base URL. Each method POSTs a JSON
 * body: payBill returns a single Bill, and payByCard returns a list of BillPaymentResult.
 */
package ir.quavolio.postbank.modules.bills.api;

import ir.quavolio.postbank.modules.bills.model.Bill;
import ir.quavolio.postbank.modules.bills.model.BillPaymentResult;
import ir.quavolio.postbank.modules.bill.model.BillPaymentByCardRequest;
import ir.quavolio.postbank.modules.menu.model.BillPaymentRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BillsApi {

    @POST("jet/post/bills/payments")
    Call<Bill> payBill(@Body BillPaymentRequest request);

    @POST("jet/post/bills/payments/card")
    Call<List<BillPaymentResult>> payByCard (@Body BillPaymentByCardRequest request);

}
