/*
 * Drives the card-to-card transfer screen. It validates six inputs through CardLookup, checks
 * connectivity and sends the transfer with the session credentials. On success it saves the source
 * card as an own card and shows the reply. A reply counts as successful only when it carries an
 * available balance. Otherwise its code and message, or a fixed text for a failed connection or a
 * missing reply, go to DialogHelper with a TransferErrorHandler. loadCard reads a stored card back
 * for the form.
 */
package ir.quavolio.postbank.modules.cards.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cards.CardTransferContract;
import ir.quavolio.postbank.modules.cards.model.CardTransferResponse;
import ir.quavolio.postbank.modules.cards.network.CardApi;
import ir.quavolio.postbank.modules.cards.network.lookup.CardLookup;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.database.DataSource.ResultCallback;
import ir.quavolio.postbank.database.DataSource.DataService;
import ir.quavolio.postbank.helpers.BankNameResolver;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardTransferPresenter extends MvpBasePresenter<CardTransferContract.View> implements CardTransferContract.Presenter {
    CardApi api;
    DataService cardStore;
    Activity activity;

    public CardTransferPresenter(Activity activity, CardApi cardApi, DataService cardStore) {
        this.api = cardApi;
        this.cardStore = cardStore;
        this.activity = activity;
    }

    /**
     * No card-number check is made before storing here, and the store is given no callback.
     */
    public void saveCard(CreditCard card) {
        cardStore.saveCard(card, null);
    }

    /**
     * Reads the first two characters of expiryDate as the year and the next two as the month, so
     * "0312" gives year 3 and month 12. Input shorter than four characters throws
     * StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. The bank name
     * is resolved from the number with its dashes removed.
     */
    private CreditCard buildCard(String number, String expiryDate) {
       CreditCard creditCard = new CreditCard();
        creditCard.cardNumber = number;
        creditCard.expireDataYear = Integer.parseInt(expiryDate.substring(0,2));
        creditCard.expireDateMonth = Integer.parseInt(expiryDate.substring(2,4));
        creditCard.isFriendCard = false;
        creditCard.bankName = BankNameResolver.getBankName(number.replace("-",""));
        return creditCard;
    }
    @Override
    public void loadCard(String cardNumber) {
        // The found card is shown only while the view is still attached.
        cardStore.findCard(cardNumber, new ResultCallback<CreditCard>() {
            @Override
            public void onSuccess(CreditCard data) {
                if (isViewAttached()) {
                    getView().showCard(data);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private boolean validateInput(String originalCardNumber, String originalPin, String originalCvv2, String originalExpireDate, String destinationNumber, String amount) {
        Validators.ValidationResult validationResult = CardLookup.validateTransfer(this.activity, originalCardNumber, originalPin, originalCvv2, originalExpireDate, destinationNumber, amount);
        if (!validationResult.isValid()) {
            getView().showError(validationResult.getMessage());
            return false;
        }
        return true;
    }

    @Override
    public void transfer(String originalCardNumber, String originalPin, String originalCvv2, String originalExpireDate, String destinationNumber, String amount) {
        // Exits when no view is attached, because validation and the internet check call getView()
        // directly.
        if(!isViewAttached()) return;
        // A failed validation shows the message of the first failing field and stops before any
        // network use.
        if (!validateInput(originalCardNumber, originalPin, originalCvv2, originalExpireDate, destinationNumber, amount)) {
            return;
        }

        if (checkInternet()) {
            sendTransfer(originalCardNumber, originalPin, originalCvv2, originalExpireDate, destinationNumber, amount);
        }
    }

    /**
     * Removes dashes from both card numbers and commas from the amount, so 1,500,000 becomes
     * 1500000; PIN, CVV2 and expiry are sent as typed. The callback keeps the source number and
     * expiry unchanged for buildCard.
     */
    private void sendTransfer(String originalCardNumber, String originalPin, String originalCvv2, String originalExpireDate, String destinationNumber, String amount) {
        getView().showProgress();
        api.transferCard(originalCardNumber.replace("-","")
                , originalPin, originalCvv2,
                originalExpireDate,
                destinationNumber.replace("-",""),
                amount.replace(",",""),
                getUsername(), getJetToken(), getDeviceId(),"APP_KEY_PLACEHOLDER")
                .enqueue(new TransferCallback( originalCardNumber, originalExpireDate));
    }

    /**
     * Carries the source card details from the request to its reply, because only a successful
     * transfer stores the card.
     */
    private class TransferCallback implements Callback<CardTransferResponse> {

        String cardNumber;
        String expiryDate;
        public TransferCallback(String originalCardNumber, String originalExpireDate) {
            this.cardNumber = originalCardNumber;
            this.expiryDate = originalExpireDate;
        }

        @Override
        public void onFailure(Call<CardTransferResponse> call, Throwable t) {
            // No attachment check is made here; TransferErrorHandler.onError checks attachment
            // before it touches the view.
            DialogHelper.dispatchError(-1, activity.getString(R.string.error_can_not_connect_to_server),new TransferErrorHandler(activity, cardStore));
        }

        @Override
        public void onResponse(Call<CardTransferResponse> call, Response<CardTransferResponse> response) {
            if(!isViewAttached()) return;
            if (response == null || response.body() == null) {
                DialogHelper.dispatchError(-1,activity.getString(R.string.error_server_not_response),new TransferErrorHandler(activity, cardStore));
            } else {
                // A missing balance means failure, whatever the code says, and the server's code
                // and message are passed on.
                if (response.body().getAvailableBalance() == null) {
                    DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new TransferErrorHandler(activity, cardStore));
                } else {
                    // The card is saved before the result is shown, with the number as entered,
                    // dashes included.
                    saveCard(buildCard(cardNumber,expiryDate));
                    getView().showTransferResult(response.body());
                }
            }
        }
    }
    private boolean checkInternet() {
        if (!NetworkUtils.isConnected()) {
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }
    /**
     * These session values are read from PreferenceStore on each request, so a changed token is
     * used without recreating the presenter.
     */
    private String getUsername() {
        return PreferenceStore.getInstance().getString("username");
    }
    private String getJetToken() {
        return PreferenceStore.getInstance().getString("jetToken");
    }
    private String getDeviceId() {
        return PreferenceStore.getInstance().getString("deviceId");
    }
    /**
     * Sends server and connection errors to both the message and the error views, while a view is
     * attached.
     */
    private class TransferErrorHandler extends ErrorHandler {

        public TransferErrorHandler(Activity activity, DataService cardStore) {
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
}
