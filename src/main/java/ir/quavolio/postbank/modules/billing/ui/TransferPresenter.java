/*
 * Retrieves the records returned by fetchCards as TransferRequest objects and shows them in a
 * CardView. loadItems verifies an attached view and network access inline, and when offline it
 * shows the retry state and a connection message. Otherwise requestTransfers shows loading and
 * enqueues the call with the stored session values. The callback sends a non-empty list to
 * showItems, an empty one to showEmptyState, and failures or null bodies to an error dialog. Each
 * view call in the callback is guarded by isViewAttached, since the view may detach mid-request.
 */
package ir.quavolio.postbank.modules.billing.ui;

import android.app.Activity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.reports.CardContract;
import ir.quavolio.postbank.modules.reports.data.ReportsService;
import ir.quavolio.postbank.modules.billing.model.TransferRequest;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferPresenter extends MvpBasePresenter<CardContract.CardView> implements CardContract.CardPresenter {
    ReportsService service;
    Activity activity;

    public TransferPresenter(Activity activity,  ReportsService service) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void loadItems() {
        if(isViewAttached()){
            // Reached only with an attached view, so the direct getView() calls in both branches
            // are valid.
            if(NetworkUtils.isNetworkAvailable()){
                requestTransfers();
            }else{
                getView().showRetry();
                getView().showError(PostbankApplication.getInstance().getString(R.string.error_check_internet_connection));
            }
        }
    }

    /**
     * The caller must have a view attached. The session strings are fetched from PreferenceStore
     * anew for each request.
     */
    public void requestTransfers(){
        getView().showLoading();
        service.fetchCards(PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY")
                .enqueue(callback);
    }

    /**
     * Built as the presenter is constructed, before the constructor body, and reused for every
     * fetchCards call.
     */
    private Callback<List<TransferRequest>> callback = new Callback<List<TransferRequest>>() {
        @Override
        public void onFailure(Call<List<TransferRequest>> call, Throwable t) {
            // Handles calls that produced no HTTP response by showing the server-not-responding
            // message with code -1.
            if(isViewAttached()){
                DialogHelper.dispatchError(-1,
                        PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                        new RetryAction(activity));
            }
        }

        @Override
        public void onResponse(Call<List<TransferRequest>> call, Response<List<TransferRequest>> response) {
            if (isViewAttached()) {
                // A non-2xx status leaves body() null in Retrofit, so it falls to the error
                // dialog, while a successful empty list shows the empty state.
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
     * Gives ErrorHandler the activity and a new data service. onError returns the view to its
     * retry state only while a view is attached.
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
