/*
 * Drives the card payment screen. payWithCreditCard checks the view, the connection and the form,
 * then posts the payment with session values from PreferenceStore. The reply arrives in
 * CreditCardResponseCallback, which either hands an error to DialogHelper along with a
 * CreditCardErrorHandler, or saves the card and shows the receipt. loadCreditCards fills the
 * saved-card list from the repository.
 */
package ir.quavolio.postbank.modules.loan.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.loan2.CreditCardContract.CreditCardPresenter;
import ir.quavolio.postbank.modules.loan2.CreditCardContract.CreditCardView;
import ir.quavolio.postbank.modules.loan.api.LoanApi;
import ir.quavolio.postbank.modules.loan.api.validation.CardValidator;
import ir.quavolio.postbank.modules.loan.response.TrackingResponse;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators.ValidationResult;
import ir.quavolio.postbank.database.DataSource.ResultCallback;
import ir.quavolio.postbank.database.DataSource.DataService;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.BankNameResolver;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardPresenterImpl extends MvpBasePresenter<CreditCardView> implements CreditCardPresenter {

    LoanApi api;

    DataService repository;

    Activity activity;

    public CreditCardPresenterImpl(Activity activity, LoanApi api, DataService repository) {
        this.activity = activity;
        this.api = api;
        this.repository = repository;
    }

    /**
     * The first two characters of expDate go to the year field and the next two to the month: for
     * 0312, the year gets 3 and the month gets 12. Input that is shorter or not numeric throws
     * here. The bank name is looked up from the number without dashes.
     */
    private CreditCard createCreditCard(String pan, String expDate) {
        CreditCard creditCard = new CreditCard();
        creditCard.cardNumber = pan;
        creditCard.expireDataYear = Integer.parseInt(expDate.substring(0, 2));
        creditCard.expireDateMonth = Integer.parseInt(expDate.substring(2, 4));
        creditCard.isFriendCard = false;
        creditCard.bankName = BankNameResolver.getBankName(pan.replace("-", ""));
        return creditCard;
    }

    /**
     * Reports only the first failing field, because CardValidator stops there. Returns false once
     * the view has shown that message.
     */
    private boolean validateCardInputs(String pan, String pin, String cvv2, String expDate, String amount, String loanNumber) {
        boolean isValid = true;

        ValidationResult validationResult = CardValidator.validateCardFields(activity, pan, pin, cvv2, expDate, loanNumber, amount);
        if (!validationResult.isValid()) {
            getView().showError(validationResult.getMessage());
            isValid = false;
        }

        return isValid;
    }

    /**
     * The request gets pan with its dashes stripped, but the callback keeps it as typed for saving
     * and display. The amount loses its commas, so 1,250,000 is sent as 1250000.
     */
    private void submitPayment(final String pan, String pin, String cvv2, String expDate, String amount, String loanNumber, String name) {
        getView().showProgress();
        Call<TrackingResponse> call = api.requestLoanPayment(
                pan.replace("-", ""),
                pin,
                cvv2,
                expDate,
                loanNumber,
                name,
                amount.replace(",", ""),
                PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY");

        // Each request gets its own callback carrying this pan and expiry, which the response
        // handling needs.
        call.enqueue(new CreditCardResponseCallback(pan, expDate));
    }

    /**
     * Shows the error itself, so callers only need the boolean.
     */
    private boolean checkInternetConnection() {
        if (!NetworkUtils.isConnected()) {
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }

    @Override
    public void loadCreditCards() {
        // Only cards not marked as friend cards are listed. On a load error the view is not told
        // anything.
        repository.loadNonFriendCards(new ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> value) {
                // The load may finish after the view detaches, so the view is checked before use.
                if (isViewAttached())
                    getView().showCreditCards(value);
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Saves only when the number passes the card-number check. It passes no callback, so the save
     * result is not observed here.
     */
    public void saveCreditCard(CreditCard creditCard) {
        if (CardValidator.isCardNumberValid(activity, creditCard.cardNumber))
            repository.saveCard(creditCard, null);
    }


    @Override
    public void payWithCreditCard(String pan, String pin, String cvv2, String expDate, String amount, String loanNumber, String name) {
        // The view must be attached because the checks below report through getView(). Validation
        // gets the pan without dashes, while submitPayment receives it as typed.
        if (isViewAttached() && checkInternetConnection()) {
            if (validateCardInputs(pan.replace("-", ""), pin, cvv2, expDate, amount, loanNumber))
                submitPayment(pan, pin, cvv2, expDate, amount, loanNumber, name);
        }
    }

    /**
     * As an inner class, onError reads this presenter's view state directly.
     */
    private class CreditCardErrorHandler extends ErrorHandler {
        public CreditCardErrorHandler(Activity activity, DataService dataService) {
            super(activity, dataService);
        }

        @Override
        protected void onError(String errorMessage) {
            if (isViewAttached()) {
                getView().hideProgress();
                getView().showError(errorMessage);
            }
        }
    }

    private class CreditCardResponseCallback implements Callback<TrackingResponse> {
        String cardNumber;
        String expiryDate;

        public CreditCardResponseCallback(String cardNumber, String expiryDate) {
            this.cardNumber = cardNumber;
            this.expiryDate = expiryDate;
        }

        @Override
        public void onResponse(Call<TrackingResponse> call, Response<TrackingResponse> response) {
            // A reply that arrives after the view has detached is dropped, and so is the card
            // save.
            if (isViewAttached()) {
                if (response == null || response.body() == null) {
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new CreditCardErrorHandler(activity, repository));
                    return;
                }
                // A missing or empty tracking number counts as a refused payment, and the reply's
                // own code and message are passed on.
                if (response.body().getTrackingNumber() == null || response.body().getTrackingNumber().isEmpty()) {
                    DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new CreditCardErrorHandler(activity, repository));
                    return;
                }
                // The reply does not carry the paying card; the receipt shows it.
                response.body().setCardNumber(cardNumber);
                // The card is saved only once a tracking number has come back, using the pan as
                // typed and the expiry that was sent.
                saveCreditCard(createCreditCard(cardNumber, expiryDate));
                getView().showPaymentResult(response.body());
            }
        }

        @Override
        public void onFailure(Call<TrackingResponse> call, Throwable t) {
            // Unlike onResponse, this does not check the view first; the handler's onError checks
            // it instead.
            DialogHelper.dispatchError(-1, activity.getString(R.string.error_can_not_connect_to_server),
                    new CreditCardErrorHandler(activity, repository));
        }
    }
}
