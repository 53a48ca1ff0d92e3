/*
 * Loads PIN records into a PinView through loadItems, requestPins and one shared callback. The
 * guard order is attached view, then network, then a loading state, then the fetchPins request
 * carrying the session values. The callback sends a non-empty list to showItems, an empty one to
 * showEmptyState, and a failure or null body to an error dialog with RetryAction. Unlike the
 * sibling presenters, this one loads its messages from the activity's resources rather than from
 * the application instance.
 */
package ir.quavolio.postbank.modules.billing.ui;

import android.app.Activity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.reports.PinContract;
import ir.quavolio.postbank.modules.reports.data.ReportsService;
import ir.quavolio.postbank.modules.billing.model.PinRequest;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PinPresenter extends MvpBasePresenter<PinContract.PinView> implements PinContract.PinPresenter {
    ReportsService service;
    Activity activity;

    public PinPresenter(Activity activity, ReportsService service) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public void loadItems() {
        // Returns quietly when no view is attached, since checkConnection and requestPins call
        // getView() unchecked.
        if(isViewAttached()){
            if(checkConnection()){
                requestPins();
            }
        }
    }

    /**
     * A view must already be attached. The three session strings are fetched again on every call.
     */
    public void requestPins(){
        getView().showLoading();
        service.fetchPins(PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY")
                .enqueue(callback);
    }

    /**
     * Initialized as part of construction, so it is ready before requestPins enqueues it. One
     * instance handles every response.
     */
    private Callback<List<PinRequest>> callback = new Callback<List<PinRequest>>() {
        @Override
        public void onFailure(Call<List<PinRequest>> call, Throwable t) {
            if(isViewAttached()){
                // Reached when the request ended without any HTTP reply. The message text comes
                // from the activity passed to the constructor.
                DialogHelper.dispatchError(-1,
                        activity.getString(R.string.error_server_not_response),
                        new RetryAction(activity));
            }
        }

        @Override
        public void onResponse(Call<List<PinRequest>> call, Response<List<PinRequest>> response) {
            if (isViewAttached()) {
                // A non-2xx status gives a null body in Retrofit, so it is handled like a failure
                // instead of an empty result.
                if(response != null && response.body() != null){
                    // An empty list calls showEmptyState.
                    if(response.body().size() > 0)
                        getView().showItems(response.body());
                    else
                        getView().showEmptyState();
                }else{
                    DialogHelper.dispatchError(-1,
                            activity.getString(R.string.error_server_not_response),
                            new RetryAction(activity));
                }
            }
        }
    };

    /**
     * Shows the retry state and the connection message, then returns false so that loadItems skips
     * the request. It needs an attached view because getView() is used unchecked.
     */
    public boolean checkConnection(){
        if(!NetworkUtils.isNetworkAvailable()){
            getView().showRetry();
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }

    /**
     * Hands ErrorHandler the activity and a new data service. onError only shows retry when the
     * view is still attached.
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
