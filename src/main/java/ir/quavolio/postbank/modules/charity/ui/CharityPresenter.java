package ir.quavolio.postbank.modules.charity.ui;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.database.DataSource.Callback2;
import ir.quavolio.postbank.database.DataSource.DataService;
import ir.quavolio.postbank.helpers.BankNameResolver;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.charity.CharityContract;
import ir.quavolio.postbank.modules.charity.api.CharityApi;
import ir.quavolio.postbank.modules.charity.api.model.DonationResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles card loading and donation submission. After a successful donation it stores the card
 * that was used.
 */
public class CharityPresenter extends MvpBasePresenter<CharityContract.CharityViewContract> implements CharityContract.CharityPresenterContract {
    CharityApi charityApi;
    DataService cardStore;
    Activity activity;

    public CharityPresenter(CharityApi charityApi, DataService cardStore, Activity activity) {
        this.charityApi = charityApi;
        this.cardStore = cardStore;
        this.activity = activity;
    }

    /**
     * Turns input into a saved card. expDate is split as YYMM, so "2709" gives year 27 and month
     * 9. The stored number keeps its hyphens, but the bank is resolved from the digits alone.
     */
    private void saveCardFromInput(String pan, String expDate) {
        CreditCard card = new CreditCard();
        card.cardNumber = pan;
        // Expiry date comes as YYMM
        card.expireDataYear = Integer.parseInt(expDate.substring(0, 2));
        card.expireDateMonth = Integer.parseInt(expDate.substring(2, 4));
        card.bankName = BankNameResolver.getBankName(pan.replace("-", ""));
        saveCard(card);
    }

    /**
     * Validators run in this order and stop at the first one that fails, whose message is shown.
     */
    private boolean validateInputs(String pan, String pin, String cvv2, String expDate, String amount) {
        return isValid(Validators.validateCardNumber(activity, pan)) &&
                isValid(Validators.validateCvv2(activity, cvv2)) &&
                isValid(Validators.validatePin(activity, pin)) &&
                isValid(Validators.validateExpiryDate(activity, expDate)) &&
                isValid(Validators.validateAmount(activity, amount));
    }

    private boolean isValid(Validators.ValidationResult result) {
        if (!result.isValid())
            getView().showMessage(result.getMessage());
        return result.isValid();
    }

    @Override
    public void loadCards() {
        // Only non-friend cards are offered for payment.
        cardStore.loadNonFriendCards(new Callback2<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> creditCards) {
                if (isViewAttached()) getView().showCards(creditCards);
            }

            @Override
            public void onError(Exception exception) {

            }
        });
    }

    /**
     * Cards with an invalid number are dropped silently. The save passes no callback, so its
     * outcome is never reported.
     */
    public void saveCard(CreditCard creditCard) {
        if (Validators.validateCardNumber(activity, creditCard.cardNumber).isValid()) {
            cardStore.saveCard(creditCard, null);
        }
    }

    @Override
    public void submitDonation(String pan, String pin, String cvv2, String expDate, String paymentServiceId, String amount) {
        // Nothing happens unless isViewAttached() is true, the network is up and every field is valid. A
        // connectivity failure reports an error; an invalid field shows its message.
        if (!isViewAttached() || !checkInternet() || !validateInputs(pan, pin, cvv2, expDate, amount)) return;
        getView().showProgress();
        // Session values are read at the moment of submission. Hyphens are removed from the card
        // number before sending.
        charityApi.donate(
                PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY",
                pan.replace("-", ""), pin, cvv2, expDate, amount, paymentServiceId)
                .enqueue(new ChargeCallback(pan, expDate));
    }

    /**
     * Shows an error on the screen when offline, so callers can simply return.
     */
    public boolean checkInternet() {
        if (!NetworkUtils.isConnected()) {
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }

    /**
     * Sends a server or connection error both as a message and as an error on the screen.
     */
    private class ChargeErrorHandler extends ErrorHandler {
        public ChargeErrorHandler(Activity activity, DataService cardStore) {
            super(activity, cardStore);
        }

        @Override
        protected void onError(String message) {
            if (isViewAttached()) {
                getView().showMessage(message);
                getView().showError(message);
            }
        }
    }

    /**
     * Holds the card number and expiry as entered, so the card can be stored after a successful
     * donation.
     */
    public class ChargeCallback implements Callback<DonationResponse> {
        String pan;
        String expDate;
        public ChargeCallback(String pan, String expDate) {
            this.pan = pan;
            this.expDate = expDate;
        }
        @Override
        public void onFailure(Call<DonationResponse> call, Throwable t) {
            // Replies that arrive after isViewAttached() becomes false are ignored.
            if (isViewAttached()) {
                DialogHelper.dispatchError(
                        -1,
                        PostbankApplication.getInstance().getString(R.string.error_can_not_connect_to_server),
                        new ChargeErrorHandler(activity, cardStore));
            }
        }
        @Override
        public void onResponse(Call<DonationResponse> call, Response<DonationResponse> response) {
            if (isViewAttached()) {
                if (response == null || response.body() == null) {
                    DialogHelper.dispatchError(
                            -1,
                            activity.getString(R.string.error_server_not_response),
                            new ChargeErrorHandler(activity, cardStore));
                } else {
                    // A non-null message means the request failed even though a body arrived. The
                    // server code is passed on to the dialog.
                    if (response.body().getMessage() != null) {
                        DialogHelper.dispatchError(
                                response.body().getCode(),
                                response.body().getMessage(),
                                new ChargeErrorHandler(activity, cardStore));
                    } else {
                        // The card is saved before the result is shown, and only when the donation
                        // succeeds.
                        saveCardFromInput(pan, expDate);
                        getView().showDonationResult(response.body());
                    }
                }
            }
        }
    }
}
