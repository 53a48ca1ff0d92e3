/*
 * Requests mobile top-up records and presents them through a TopupView. Unlike the bill and loan
 * presenters, loadItems checks the network inline, and when offline it shows the retry state and a
 * connection message instead of sending anything. When online, requestMobileTopUps shows loading
 * and enqueues fetchTopups, and the shared callback shows the list, the empty state or a server
 * error dialog. Each view access in the callback first checks isViewAttached, since the reply may
 * come after the view detached.
 */
package ir.quavolio.postbank.modules.billing.ui;

import android.app.Activity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.reports.TopupContract;
import ir.quavolio.postbank.modules.reports.data.ReportsService;
import ir.quavolio.postbank.modules.billing.model.MobileTopUpRequest;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MobileTopUpPresenter extends MvpBasePresenter<TopupContract.TopupView> implements TopupContract.TopupPresenter  {
    ReportsService service;
    Activity activity;

    public MobileTopUpPresenter(Activity activity, ReportsService service) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void loadItems() {
        if(isViewAttached()){
            // Both branches rely on the attach check above for their direct getView() calls.
            if(NetworkUtils.isNetworkAvailable()){
                requestMobileTopUps();
            }else{
                getView().showRetry();
                getView().showError(PostbankApplication.getInstance().getString(R.string.error_check_internet_connection));
            }
        }
    }

    /**
     * The caller must have a view attached. The session values come fresh from PreferenceStore
     * each time, so the latest stored token is used.
     */
    public void requestMobileTopUps(){
        getView().showLoading();
        service.fetchTopups(PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY")
                .enqueue(callback);
    }

    /**
     * The field initializer runs during construction, so the callback exists before any request is
     * enqueued. The same object handles every reply.
     */
    private Callback<List<MobileTopUpRequest>> callback = new Callback<List<MobileTopUpRequest>>() {
        @Override
        public void onFailure(Call<List<MobileTopUpRequest>> call, Throwable t) {
            // Runs when no HTTP response was received. The dialog carries code -1 and the generic
            // server message, with a RetryAction to restore the retry state.
            if(isViewAttached()){
                DialogHelper.dispatchError(-1,
                        PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                        new RetryAction(activity));
            }
        }

        @Override
        public void onResponse(Call<List<MobileTopUpRequest>> call, Response<List<MobileTopUpRequest>> response) {
            if (isViewAttached()) {
                // Retrofit leaves body() null for non-2xx replies, so an HTTP error lands in the
                // dialog branch, while a 2xx reply with an empty list shows the empty state.
                if(response != null && response.body() != null){
                    // Only a non-empty list reaches showItems; an empty one calls showEmptyState.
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
     * Passes the activity and a newly created data service to ErrorHandler. onError restores the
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
