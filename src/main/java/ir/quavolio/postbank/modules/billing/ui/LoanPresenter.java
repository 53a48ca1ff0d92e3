/*
 * Fetches the user's loan records and shows them in a LoanView. A load runs in three steps:
 * loadItems confirms an attached view and network access, requestLoans shows loading and enqueues
 * fetchLoans with the stored session values, and the callback maps the reply to showItems,
 * showEmptyState or an error dialog. The callback re-checks isViewAttached because the answer can
 * arrive after the view has gone. Both failure paths show the same server message with a
 * RetryAction that returns the view to its retry state.
 */
package ir.quavolio.postbank.modules.billing.ui;

import android.app.Activity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.reports.LoanContract;
import ir.quavolio.postbank.modules.reports.data.ReportsService;
import ir.quavolio.postbank.modules.billing.model.LoanRequest;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanPresenter extends MvpBasePresenter<LoanContract.LoanView> implements LoanContract.LoanPresenter {
    ReportsService service;
    Activity activity;

    public LoanPresenter(Activity activity, ReportsService service) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void loadItems() {
        // The attach check comes first, so checkConnection and requestLoans can call getView()
        // without testing for null.
        if(isViewAttached()){
            if(checkConnection()){
                requestLoans();
            }
        }
    }

    /**
     * Public and unchecked: callers must ensure a view is attached. The username, token and device
     * id are re-read on each call.
     */
    public void requestLoans(){
        getView().showLoading();
        service.fetchLoans(PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY")
                .enqueue(callback);
    }

    /**
     * Created with the presenter and reused for every fetchLoans call. Its initializer runs before
     * the constructor body.
     */
    private Callback<List<LoanRequest>> callback = new Callback<List<LoanRequest>>() {
        @Override
        public void onFailure(Call<List<LoanRequest>> call, Throwable t) {
            // Covers calls that ended without any HTTP response. The user sees the
            // server-not-responding message with error code -1.
            if(isViewAttached()){
                DialogHelper.dispatchError(-1,
                        PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                        new RetryAction(activity));
            }
        }

        @Override
        public void onResponse(Call<List<LoanRequest>> call, Response<List<LoanRequest>> response) {
            if (isViewAttached()) {
                // A null body, which Retrofit returns for any non-2xx status, is treated like a
                // failed call. For example, a 500 reply opens the error dialog.
                if(response != null && response.body() != null){
                    // When the list is empty the view gets showEmptyState, not showItems.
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
     * Public, so it can be called from outside loadItems, but it uses getView() unchecked and
     * needs an attached view. It returns false after showing the retry state and the connection
     * message.
     */
    public boolean checkConnection(){
        if(!NetworkUtils.isNetworkAvailable()){
            getView().showRetry();
            getView().showError(PostbankApplication.getInstance().getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }

    /**
     * Hands ErrorHandler the activity and a new data service from the application. The onError
     * override only touches the view if it is still attached.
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
