/*
 * Looks up one bill on the server and, when the reply carries an amount, copies the server's
 * details into the caller's BillPayment and asks the view to show a payment prompt for that row.
 * Every error path goes through DialogHelper.dispatchError with a handler bound to the same
 * payment and list position. The handler then reports the failure against that row and also as a
 * general error. Credentials are read from PreferenceStore at each call.
 */
package ir.quavolio.postbank.modules.bill.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.modules.bills.PaymentContract;
import ir.quavolio.postbank.modules.bills.api.BillsApi;
import ir.quavolio.postbank.modules.bills.model.Bill;
import ir.quavolio.postbank.modules.bill.model.BillPayment;
import ir.quavolio.postbank.modules.menu.model.BillPaymentRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillPaymentPresenter extends MvpBasePresenter<PaymentContract.PaymentView> implements PaymentContract.PaymentPresenter {

    BillsApi billApi;
    DataSource.DataService dataService;
    Activity activity;

    public BillPaymentPresenter(Activity activity, BillsApi api, DataSource.DataService dataService) {
        this.billApi = api;
        this.dataService = dataService;
        this.activity = activity;
    }

    /**
     * Keeps the payment and its row position so a failure can be shown against the right list
     * item.
     */
    private class BillPaymentErrorHandler extends ErrorHandler {
        int position;
        BillPayment payment;

        public BillPaymentErrorHandler(Activity activity, DataSource.DataService dataService, int position, BillPayment payment) {
            super(activity, dataService);
            this.position = position;
            this.payment = payment;
        }

        @Override
        public void onError(String errorMessage) {
            // Reports the failure on the row first, then as a general error message.
            getView().showPaymentResult(payment, position, errorMessage);
            getView().showError(errorMessage);
        }
    }

    @Override
    public void payBill(final BillPayment billPayment, final int position) {
        // username, jetToken and deviceId are read at call time, so a token changed since the last
        // call is picked up.
        BillPaymentRequest request = new BillPaymentRequest(
                PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY", billPayment);

        // enqueue runs the call off the caller's thread, and the reply can arrive after the view
        // is gone; hence the attach check before touching the view.
        billApi.payBill(request).enqueue(new Callback<Bill>() {
            @Override
            public void onResponse(Call<Bill> call, Response<Bill> response) {

                if (isViewAttached()) {

                    if (response != null && response.body() != null) {
                        // A non-null amount is what marks a successful lookup. Otherwise the
                        // body's own code and message are passed to dispatchError.
                        if (response.body().getAmount() != null) {

                            // Changes the object the caller passed in, so any list holding it sees
                            // the new values.
                            billPayment.setSelected(true);
                            billPayment.setAmount(response.body().getAmount());
                            billPayment.setPaid(response.body().isPaid());
                            billPayment.setType(response.body().getType());
                            // Stored raw; BillPayment.getPayDate converts it only when read.
                            billPayment.setPayDate(response.body().getPayDate());
                            billPayment.setTitle(response.body().getTitle());

                            // Stores the bill id for later autocomplete suggestions; the second
                            // argument, TYPE_BILL_ID, tags the kind of entry being saved.
                            dataService.saveItem(new AutoCompeteItem(billPayment.getBillId(), AutoCompeteItem.TYPE_BILL_ID), null);

                            getView().showPaymentPrompt(billPayment, position);

                        }else{
                            DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(),
                                    new BillPaymentErrorHandler(activity, dataService, position, billPayment));
                        }
                    } else {

                        // A null response or null body is reported with code -1 and the
                        // server-not-responding text.
                        DialogHelper.dispatchError(-1, PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                                new BillPaymentErrorHandler(activity, dataService, position, billPayment));

                    }
                }
            }

            @Override
            public void onFailure(Call<Bill> call, Throwable t) {
                // Transport failures use the same code -1 and message as an empty response.
                DialogHelper.dispatchError(-1, PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                        new BillPaymentErrorHandler(activity, dataService, position, billPayment));
            }
        });
    }
}
