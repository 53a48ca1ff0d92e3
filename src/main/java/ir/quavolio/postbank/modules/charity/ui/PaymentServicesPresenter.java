/*
 * Loads the payment services a donation can target. loadServices checks view attachment and
 * connectivity, shows loading and enqueues fetchPaymentServices with session values from
 * PreferenceStore. ServicesCallback hides progress and then either shows the list or sends a
 * transport failure, an empty body or a missing list to DialogHelper. A ServicesErrorHandler then
 * makes the view show retry and the error.
 */
package ir.quavolio.postbank.modules.charity.ui;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.modules.charity.ServicesContract;
import ir.quavolio.postbank.modules.charity.api.CharityApi;
import ir.quavolio.postbank.modules.charity.api.model.PaymentServicesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentServicesPresenter extends MvpBasePresenter<ServicesContract.ServicesViewContract> implements ServicesContract.ServicesPresenterContract {
    CharityApi charityApi;
    Activity activity;

    public PaymentServicesPresenter(CharityApi charityApi, Activity activity) {
        this.charityApi = charityApi;
        this.activity = activity;
    }
    @Override
    public void loadServices() {
        // When offline it returns without telling the view, so no loading state or error appears.
        if (!isViewAttached() || !checkInternet()) return;
        getView().showServicesLoading();
        charityApi.fetchPaymentServices(
                PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY").enqueue(new ServicesCallback());
    }

    /**
     * Unlike CharityPresenter.checkInternet, this shows nothing and only reports the state.
     */
    public boolean checkInternet() {
        return NetworkUtils.isConnected();
    }

    private class ServicesErrorHandler extends ErrorHandler {
        public ServicesErrorHandler(Activity activity, DataSource.DataService cardStore) {
            super(activity, cardStore);
        }

        /**
         * Retry is shown before the error, so the user can reload the list.
         */
        @Override
        protected void onError(String message) {
            if (isViewAttached()) {
                getView().showRetry();
                getView().showError(message);
            }
        }
    }

    private class ServicesCallback implements Callback<PaymentServicesResponse> {
        @Override
        public void onFailure(Call<PaymentServicesResponse> call, Throwable t) {
            if (isViewAttached()) {
                getView().hideProgress();
                // A code of -1 marks a transport failure. Each dispatch gets its own data service
                // from the application.
                DialogHelper.dispatchError(-1, activity.getString(R.string.error_can_not_connect_to_server),
                        new ServicesErrorHandler(activity, PostbankApplication.getInstance().createDataService()));
            }
        }

        @Override
        public void onResponse(Call<PaymentServicesResponse> call, Response<PaymentServicesResponse> response) {
            if (isViewAttached()) {
                getView().hideProgress();
                if (response == null || response.body() == null) {
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response),
                            new ServicesErrorHandler(activity, PostbankApplication.getInstance().createDataService()));
                } else if (response.body().getPaymentServices() == null) {
                    DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(),
                            new ServicesErrorHandler(activity, PostbankApplication.getInstance().createDataService()));
                } else {
                    // An empty list still counts as success and is passed on to the view.
                    getView().showPaymentServices(response.body().getPaymentServices());
                }
            }
        }
    }
}
