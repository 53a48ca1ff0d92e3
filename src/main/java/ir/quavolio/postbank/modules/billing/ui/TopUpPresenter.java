/*
 * Drives a CharityView through a single load cycle. The network test in loadItems either starts
 * requestCharities or shows the retry state with a connection message. The request shows loading,
 * enqueues fetchCharities with the session values, and receives a list of OperatorRequest records.
 * The shared callback checks isViewAttached before every view call, because the reply can come
 * after the view detached, and it routes errors to a DialogHelper dialog whose RetryAction
 * restores the retry state.
 */
package ir.quavolio.postbank.modules.billing.ui;

import android.app.Activity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.reports.CharityContract;
import ir.quavolio.postbank.modules.reports.data.ReportsService;
import ir.quavolio.postbank.modules.billing.model.OperatorRequest;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the charity list by calling fetchCharities and shows the result in a CharityView.
 */
public class TopUpPresenter extends MvpBasePresenter<CharityContract.CharityView> implements CharityContract.CharityPresenter {

    ReportsService service;
    Activity activity;

    public TopUpPresenter(Activity activity, ReportsService service) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void loadItems() {
        // Nothing runs unless a view is attached, which makes the unchecked getView() calls below
        // valid.
        if(isViewAttached()){
            if(NetworkUtils.isNetworkAvailable()){
                requestCharities();
            }else{
                // Offline case: the user sees both the retry control and the connection error, and
                // no request is sent.
                getView().showRetry();
                getView().showError(PostbankApplication.getInstance().getString(R.string.error_check_internet_connection));
            }
        }
    }

    /**
     * Public and unguarded, so the caller must ensure a view is attached. The username, token and
     * device id are read again on each call.
     */
    public void requestCharities(){
        getView().showLoading();
        service.fetchCharities(PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY")
                .enqueue(callback);
    }

    /**
     * Assigned by the field initializer during construction, so requestCharities always has it.
     * One callback object serves every request.
     */
    private Callback<List<OperatorRequest>> callback = new Callback<List<OperatorRequest>>() {
        @Override
        public void onFailure(Call<List<OperatorRequest>> call, Throwable t) {
            // Fires when no HTTP response came back. It shows the generic server message with code
            // -1 and a RetryAction.
            if(isViewAttached()){
                DialogHelper.dispatchError(-1,
                        PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                        new RetryAction(activity));
            }
        }

        @Override
        public void onResponse(Call<List<OperatorRequest>> call, Response<List<OperatorRequest>> response) {
            if (isViewAttached()) {
                // Retrofit gives a null body for any non-2xx status, so such replies reach the
                // error dialog below rather than the view.
                if(response != null && response.body() != null){
                    // A zero-size list calls showEmptyState, not showItems.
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
     * Each instance passes the activity and a newly created data service to ErrorHandler. onError
     * restores the retry state while a view is attached.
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
