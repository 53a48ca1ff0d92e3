/*
 * Drives the card transaction screen. loadCards fills the view with cards read from the local
 * repository. requestTransactions checks connectivity and the input fields, then posts the card
 * details and a converted date range to the remote endpoint. The reply arrives on
 * TransactionsCallback, which either hands the list to the view or sends a network or server error
 * through DialogHelper to ErrorMessageHandler. ErrorMessageHandler then shows that text as both
 * the title and the message. The request path and the error paths check isViewAttached before
 * touching the view, because a reply can arrive after the view has detached.
 */
package ir.quavolio.postbank.modules.cardtransactions.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cardtransactions.CardTransactionsContract;
import ir.quavolio.postbank.modules.cardtransactions.remote.TransactionsApi;
import ir.quavolio.postbank.modules.cardtransactions.remote.TransactionsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CardTransactionsPresenterImpl extends MvpBasePresenter<CardTransactionsContract.CardTransactionsView> implements CardTransactionsContract.CardTransactionsPresenter {

    Activity activity;
    TransactionsApi transactionsApi;
    DataSource.DataService repository;

    public CardTransactionsPresenterImpl(Activity activity, TransactionsApi transactionsApi,

                                         DataSource.DataService repository) {
        this.activity = activity;
        this.transactionsApi = transactionsApi;

        this.repository = repository;
    }

    /**
     * Checks the fields in a fixed order (card number, CVV2, PIN, expiry, date range) and stops at
     * the first failure, so the view shows one message at a time. It returns true only when all
     * five checks pass. getView is used here without a guard, so callers must already have
     * confirmed that a view is attached.
     */
    private boolean validateInputs(String pan, String pin, String cvv2, String expDate, String fromDate, String toDate) {
        Validators.ValidationResult result = Validators.validateCardNumber(activity, pan);
        if (!result.isValid()) {
            getView().showErrorMessage(result.getMessage());
            return false;
        }
        result = Validators.validateCvv2(activity, cvv2);
        if (!result.isValid()) {
            getView().showErrorMessage(result.getMessage());
            return false;
        }
        result = Validators.validatePin(activity, pin);
        if (!result.isValid()) {
            getView().showErrorMessage(result.getMessage());
            return false;
        }
        result = Validators.validateExpiryDate(activity, expDate);
        if (!result.isValid()) {
            getView().showErrorMessage(result.getMessage());
            return false;
        }
        result = Validators.validateDateRange(activity, fromDate, toDate);
        if (!result.isValid()) {
            getView().showErrorMessage(result.getMessage());
            return false;
        }

        return true;

    }

    private boolean hasInternet() {
        return NetworkUtils.isConnected();
    }

    @Override
    public void loadCards() {
        // Only the success path reaches the view; a failed load shows nothing.
        repository.loadNonFriendCards(new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> data) {
                getView().showCreditCards(data);
            }

            @Override
            public void onError(Exception cause) {

            }
        });
    }

    @Override
    public void requestTransactions(String pan, String pin, String cvv2, String expDate, String fromDate, String toDate) {
        // Returns silently when no view is attached, because both validation and showLoading call
        // getView.
        if (!isViewAttached())
            return;
        // The && short-circuits: with no connection, validation is skipped, no message is shown
        // and no request is sent.
        if (hasInternet() && validateInputs(pan, pin, cvv2, expDate, fromDate, toDate)) {
            getView().showLoading();
            // The session fields come from PreferenceStore. The card number is sent with its
            // dashes removed (for example, 1111-2222-3333-4444 becomes 1111222233334444). Both
            // range dates go through DateUtils.toGregorianDate, while the expiry date is sent
            // exactly as entered.
            transactionsApi.fetchTransactions(
                    PreferenceStore.getInstance().getString("username"),
                    PreferenceStore.getInstance().getString("jetToken"),
                    PreferenceStore.getInstance().getString("deviceId"),
                    "YOUR_APP_KEY",
                    pan.replace("-", ""),
                    pin,
                    cvv2,
                    expDate,
                    DateUtils.toGregorianDate(fromDate),
                    DateUtils.toGregorianDate(toDate))
                    .enqueue(new TransactionsCallback());
        }
    }

    /**
     * Handles the request result; each callback returns early under the same isViewAttached() check as the
     * request.
     */
    private class TransactionsCallback implements retrofit2.Callback<TransactionsResponse> {

        @Override
        public void onFailure(Call<TransactionsResponse> call, Throwable t) {
            if (!isViewAttached())
                return;
            // A transport failure is reported with code -1 and the localized cannot-connect
            // string.
            DialogHelper.dispatchError(-1, activity.
                    getString(R.string.error_can_not_connect_to_server),
                    new ErrorMessageHandler(activity));
        }

        @Override
        public void onResponse(Call<TransactionsResponse> call, Response<TransactionsResponse> response) {
            if (!isViewAttached())
                return;
            // There are three outcomes. A body that carries a transaction list goes to the view. A
            // body without a list is reported with the server's own code and message. A missing
            // body, which Retrofit produces for non-2xx statuses, falls back to code -1 and the
            // no-response string.
            if (response != null && response.body() != null) {
                if (response.body().getTransactions() == null) {
                    DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(),
                            new ErrorMessageHandler(activity));
                } else
                    getView().showTransactions(response.body().getTransactions());
            } else
                DialogHelper.dispatchError(-1, activity.
                                getString(R.string.error_server_not_response),
                        new ErrorMessageHandler(activity));
        }
    }

    /**
     * Receives error text from ErrorHandler and puts it on the view as both title and message,
     * skipping it if the view is gone. Each instance gets a fresh data service from the
     * application.
     */
    public class ErrorMessageHandler extends ErrorHandler {

        public ErrorMessageHandler(Activity context) {
            super(context, PostbankApplication.getInstance().createDataService());
        }

        @Override
        protected void onError(String message) {
            if (!isViewAttached())
                return;
            getView().showErrorTitle(message);
            getView().showErrorMessage(message);
        }
    }
}
