/*
 * Builds a bank card from the user's input and asks the server for that card's balance, then
 * stores the card once the server answers with one. requestBalance checks, in this order, that a
 * view is attached, that the network is up and that the card number, CVV2 and PIN pass validation,
 * and only then shows progress and enqueues the call. CardCallback carries the typed card number
 * and expiry date through to the reply. A reply with a balance gets the card built by parseCard
 * and saved to cardStore, and the balance is shown. Other replies and failures go through
 * DialogHelper.dispatchError with an ActivityErrorHandler, which hands the message back to the
 * view. loadCards is a separate path that fills the view with non-friend cards from the same
 * store.
 */
package ir.quavolio.postbank.modules.addcard;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.helpers.BankNameResolver;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.contracts.BalanceContract;
import ir.quavolio.postbank.modules.api.BalanceResponse;
import ir.quavolio.postbank.modules.api.BalanceService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddCardPresenter extends MvpBasePresenter<BalanceContract.View> implements BalanceContract.Presenter {

    Activity activity;
    BalanceService api;
    DataSource.DataService cardStore;

    private class CardCallback implements Callback<BalanceResponse> {

        /**
         * The number as the user typed it, dashes included; the request sends it stripped, but the
         * saved card and showBalance get this form.
         */
        String cardNumber;
        String expiryDate;

        public CardCallback(String cardNumber, String expiryDate) {
            this.cardNumber = cardNumber;
            this.expiryDate = expiryDate;
        }

        @Override
        public void onFailure(Call<BalanceResponse> call, Throwable t) {
            // isViewAttached() guards every view call; the reply may arrive after the view has detached.
            if (isViewAttached()) {
                getView().hideProgress();
                DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response),
                        new AddCardPresenter.ActivityErrorHandler(activity));
            }
        }

        @Override
        public void onResponse(Call<BalanceResponse> call, Response<BalanceResponse> response) {
            // The card is stored once the server gives its balance, before the view check, so it
            // is kept even when the view is gone.
            if (response != null && response.body() != null && response.body().getAvailableBalance() != null)
                saveCard(parseCard(cardNumber, expiryDate));
            if (isViewAttached()) {
                getView().hideProgress();
                if (response != null && response.body() != null) {
                    if (response.body().getAvailableBalance() == null) {
                        DialogHelper.dispatchError(response.body().getCode(),
                                response.body().getMessage(),
                                new AddCardPresenter.ActivityErrorHandler(activity));
                        return;
                    } else
                        getView().showBalance(response.body().getAvailableBalance(), cardNumber);

                } else {
                    // Retrofit leaves body() null for an unsuccessful HTTP status, so such replies
                    // are reported with the same local message as a transport failure.
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response),
                            new AddCardPresenter.ActivityErrorHandler(activity));
                }
            }
        }
    }

    /**
     * activity supplies the string resources, the validators' context and the context of each
     * ActivityErrorHandler.
     */
    public AddCardPresenter(Activity activity, BalanceService api, DataSource.DataService cardStore) {
        this.activity = activity;
        this.api = api;
        this.cardStore = cardStore;
    }

    // the expiry date is given as YYMM
    private CreditCard parseCard(String cardNumber, String expiryDate) {
        CreditCard card = new CreditCard();
        card.cardNumber = cardNumber;
        // For example, "0512" gives year 5 and month 12. A string shorter than four characters
        // throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        card.expireDataYear = Integer.parseInt(expiryDate.substring(0, 2));
        card.expireDateMonth = Integer.parseInt(expiryDate.substring(2, 4));
        card.isFriendCard = false;
        // The bank is looked up from the bare digits, so "1234-5678" is passed as "12345678".
        card.bankName = BankNameResolver.getBankName(cardNumber.replace("-", ""));
        return card;
    }

    private void saveCard(CreditCard card) {
        // null is passed as the callback, so this presenter never learns whether the save
        // succeeded.
        cardStore.saveCard(card, null);
    }

    @Override
    public void loadCards() {
        // A load error reaches the empty onError and leaves the view unchanged.
        cardStore.loadNonFriendCards(new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> data) {
                getView().showCards(data);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    @Override
    public void requestBalance(String cardNumber, String pin, String cvv2, String expireDate) {

        // The && chain stops at the first false, and that order matters: the connection check and
        // the validators call getView(), so the attached check has to come first.
        if (isViewAttached()
                && checkInternetConnection()
                && validateInputs(cardNumber, pin, cvv2, expireDate)) {
            getView().showProgress();


            // Session values are read from PreferenceStore at request time. The expiry string is
            // sent unchanged, and that same string is later parsed as YYMM by parseCard.
            api.fetchBalance(PreferenceStore.getInstance().getString("username"),
                    PreferenceStore.getInstance().getString("jetToken"),
                    PreferenceStore.getInstance().getString("deviceId"),
                    "jetpost132",
                    cardNumber.replace("-", ""),
                    pin,
                    cvv2,
                    expireDate
            ).enqueue(new CardCallback(cardNumber, expireDate));
        }

    }

    /**
     * Runs the card number, CVV2 and PIN checks in that order, and only the first failing message
     * is shown before it returns false.
     */
    private boolean validateInputs(String cardNumber, String pin, String cvv2,
                                   String expireDate) {

        Validators.ValidationResult validateCardNumber = Validators.validateCardNumber(activity, cardNumber);
        if (!validateCardNumber.isValid()) {
            getView().showMessage(validateCardNumber.getMessage());
            return false;
        }
        Validators.ValidationResult validateCvv2 = Validators.validateCvv2(activity, cvv2);
        if (!validateCvv2.isValid()) {
            getView().showMessage(validateCvv2.getMessage());
            return false;
        }
        Validators.ValidationResult validatePin = Validators.validatePin(activity, pin);
        if (!validatePin.isValid()) {
            getView().showMessage(validatePin.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Returns false after telling the view to ask for a connection, which stops requestBalance
     * before any progress is shown.
     */
    private boolean checkInternetConnection() {
        if (NetworkUtils.isConnected())
            return true;
        getView().showMessage(activity.getString(R.string.error_check_internet_connection));
        return false;
    }

    /**
     * A new handler is made for each error dispatch. onError forwards the message only while a
     * view is attached.
     */
    public class ActivityErrorHandler extends ErrorHandler {
        /**
         * @param context - the host activity
         */
        public ActivityErrorHandler(Activity context) {
            // The data service for the handler comes from the application singleton, not from this
            // presenter's cardStore.
            super(context, PostbankApplication.getInstance().createDataService());
        }

        @Override
        protected void onError(String message) {
            if (isViewAttached()) getView().showMessage(message);
        }
    }

}
