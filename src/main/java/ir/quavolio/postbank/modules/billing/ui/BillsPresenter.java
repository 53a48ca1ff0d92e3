/*
 * Loads the user's bill records into a BillView. loadItems checks for an attached view and a
 * working network, requestBills shows loading and sends fetchBills with the session values, and
 * the shared callback turns the answer into items, an empty state or an error dialog. Every view
 * call in the callback is guarded by isViewAttached, because the view can detach while the request
 * is pending and Mosby's getView() would then return null. Errors go through DialogHelper with a
 * RetryAction whose onError puts the view back in its retry state.
 */
package ir.quavolio.postbank.modules.billing.ui;

import android.app.Activity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.reports.BillContract;
import ir.quavolio.postbank.modules.reports.data.ReportsService;
import ir.quavolio.postbank.modules.billing.model.PayBillRequest;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillsPresenter extends MvpBasePresenter<BillContract.BillView> implements BillContract.BillPresenter {

    ReportsService service;
    Activity activity;

    public BillsPresenter(Activity activity, ReportsService service) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void loadItems() {
        // With no view attached nothing happens, because both later steps call getView() directly.
        if(isViewAttached()){
            if(checkConnection()){
                requestBills();
            }
        }
    }

    /**
     * The caller must have a view attached, since getView() is used unchecked. The three session
     * strings are read from PreferenceStore on every call, so a token stored since the last call
     * is sent on the next request.
     */
    public void requestBills(){
        // Shown before the request goes out; the callback replaces it with items, showEmptyState or
        // an error dialog.
        getView().showLoading();
        service.fetchBills(PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY")
                .enqueue(callback);
    }

    /**
     * Assigned during construction, before the constructor body runs, so it already exists when
     * requestBills enqueues it. One instance serves every request.
     */
    private Callback<List<PayBillRequest>> callback = new Callback<List<PayBillRequest>>() {
        @Override
        public void onFailure(Call<List<PayBillRequest>> call, Throwable t) {
            if(isViewAttached()){
                // Reached when the call produced no HTTP response, such as a network or conversion
                // error. It uses the same message and code -1 as the null-body case below.
                DialogHelper.dispatchError(-1,
                        PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                        new RetryAction(activity));
            }
        }

        @Override
        public void onResponse(Call<List<PayBillRequest>> call, Response<List<PayBillRequest>> response) {
            if (isViewAttached()) {
                // Retrofit's body() is null for a non-2xx status, so such responses fall through
                // to the error dialog instead of reaching the view.
                if(response != null && response.body() != null){
                    // An empty list calls showEmptyState, not showItems.
                    if(response.body().size() > 0)
                        getView().showItems(response.body());
                    else
                        getView().showEmptyState();
                }else{
                    DialogHelper.dispatchError(-1,
                            PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                            new RetryAction(activity));
                }
            }
        }
    };

    /**
     * When no network is available, the view gets both the retry state and an error message, and
     * returning false stops loadItems from sending the request.
     */
    private boolean checkConnection(){
        if (!NetworkUtils.isNetworkAvailable()) {
            getView().showRetry();
            getView().showError(PostbankApplication.getInstance().getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }

    /**
     * A new one is created per error, handing ErrorHandler the activity and a new data service
     * from the application.
     */
    private class RetryAction extends ErrorHandler {
        public RetryAction(Activity activity) {
            super(activity, PostbankApplication.getInstance().createDataService());
        }

        @Override protected void onError(String message) {
            if (isViewAttached()) {
                getView().showRetry();
            }
        }
    }

}
