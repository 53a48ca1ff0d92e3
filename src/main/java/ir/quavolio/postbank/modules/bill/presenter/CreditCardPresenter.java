/*
 * Pays a list of bills with a card and shows the saved cards. payBills first checks the network,
 * then validates the card inputs, shows loading and sends one request. CreditCardCallback handles
 * the reply: a non-null body saves the card and shows the results, and anything else goes to
 * CreditCardErrorHandler, which hides loading and shows the message. The card number is stripped
 * of dashes for validation and for the request, but the callback keeps the string as typed.
 */
package ir.quavolio.postbank.modules.bill.presenter;

import android.app.Activity;
import android.text.TextUtils;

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
import ir.quavolio.postbank.modules.bills.BillsContract;
import ir.quavolio.postbank.modules.bills.api.BillsApi;
import ir.quavolio.postbank.modules.bills.model.BillPaymentResult;
import ir.quavolio.postbank.modules.bill.model.BillPayment;
import ir.quavolio.postbank.modules.bill.model.BillPaymentByCardRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreditCardPresenter extends MvpBasePresenter<BillsContract.BillsView> implements BillsContract.BillsPresenter {

    private static final String TAG = CreditCardPresenter.class.getName();
    Activity activity;
    BillsApi billApi;
    DataSource.DataService dataService;

    public CreditCardPresenter(Activity activity, BillsApi api, DataSource.DataService dataService) {
        this.billApi = api;
        this.dataService = dataService;
        this.activity = activity;
    }

    /**
     * Carries the card number and expiry as typed, so a successful payment can store the card; the
     * number may still contain dashes.
     */
    private class CreditCardCallback implements Callback<List<BillPaymentResult>> {

        String cardNumber;
        String expireDate;

        public CreditCardCallback(String cardNumber, String expireDate) {
            this.cardNumber = cardNumber;
            this.expireDate = expireDate;
        }

        @Override
        public void onResponse(Call<List<BillPaymentResult>> call, Response<List<BillPaymentResult>> response) {
            if (isViewAttached()) {
                if (response != null && response.body() != null) {
                    // Saves the card before the results are shown, whenever a body arrives,
                    // whatever the individual bill results say.
                    saveCard(buildCard(cardNumber, expireDate));
                    getView().showBills(response.body(), cardNumber);
                } else {
                    // The error handler's onError also hides the loading indicator shown by
                    // payBills.
                    DialogHelper.dispatchError(-1, PostbankApplication.getInstance().getString(R.string.error_server_not_response),
                            new CreditCardErrorHandler(activity, dataService));
                }
            }
        }

        @Override
        public void onFailure(Call<List<BillPaymentResult>> call, Throwable t) {
            if (isViewAttached()) {
                // Transport failures use the cannot-connect message instead of the
                // server-not-responding one.
                DialogHelper.dispatchError(-1, PostbankApplication.getInstance().getString(R.string.error_can_not_connect_to_server),
                        new CreditCardErrorHandler(activity, dataService));
            }
        }
    }

    /**
     * Closes out the loading state started in payBills and shows the message, but only while a
     * view is attached.
     */
    private class CreditCardErrorHandler extends ErrorHandler{

        public CreditCardErrorHandler(Activity activity, DataSource.DataService dataService) {
            super(activity, dataService);
        }

        @Override
        protected void onError(String errorMessage) {
            if (isViewAttached()) {
                getView().hideLoading();
                getView().showError(errorMessage);
            }
        }
    }

    /**
     * expireDate must have at least four digits: the first two go to the year field, the next two
     * to the month. For example, "0312" gives year 3 and month 12. Fewer than four characters
     * throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException. The bank
     * name is looked up from the number with dashes removed, while the stored number keeps them.
     */
    private CreditCard buildCard(String cardNumber, String expireDate) {
        CreditCard card = new CreditCard();
        card.cardNumber = cardNumber;
        card.expireDataYear = Integer.parseInt(expireDate.substring(0, 2));
        card.expireDateMonth = Integer.parseInt(expireDate.substring(2, 4));
        card.isFriendCard = false;
        card.bankName = BankNameResolver.getBankName(cardNumber.replace("-", ""));
        return card;
    }

    /**
     * Only code -1 counts as a failure, which shows the message and returns true; any other code
     * is treated as valid.
     */
    private boolean showValidationError(Validators.ValidationResult result) {
        if (result.getCode() == -1) {
            getView().showError(result.getMessage());
            return true;
        }
        return false;
    }

    /**
     * Checks run in order: empty card number, card format, CVV2, PIN, expiry. Because || stops at
     * the first true, only one message appears; with a bad CVV2 and a bad PIN, only the CVV2 error
     * is shown.
     */
    private boolean validateInputs(String cardNumber, String pin, String cvv, String expireDate) {

        if (TextUtils.isEmpty(cardNumber)) {
            if (isViewAttached())
                    getView().showError(PostbankApplication.getInstance().getString(R.string.error_enter_card_no));
            return false;
        } else if (!Validators.isValidCardNumber(cardNumber)) {
            if (isViewAttached())
                    getView().showError(PostbankApplication.getInstance().getString(R.string.error_enter_card_no_invalid));
            return false;
        } else if (showValidationError(Validators.validateCvv2(PostbankApplication.getInstance().getApplicationContext(), cvv)) ||
                showValidationError(Validators.validatePin(PostbankApplication.getInstance().getApplicationContext(), pin)) ||
                showValidationError(Validators.validateExpiryDate(PostbankApplication.getInstance().getApplicationContext(), expireDate))) {

            return false;
        }

        return true;
    }

    @Override
    public void loadCards() {

        // A failed load is ignored, so the view simply gets no card list.
        dataService.loadNonFriendCards(new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> result) {
                if (isViewAttached())
                    getView().showCards(result);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Skips empty or invalid numbers, and the save result is ignored either way. The number
     * checked here is the one from buildCard, which can still contain dashes, unlike in
     * validateInputs.
     */
    public void saveCard(CreditCard creditCard) {
        if (!creditCard.cardNumber.isEmpty() && Validators.isValidCardNumber(creditCard.cardNumber))
            dataService.saveCard(creditCard, new DataSource.ResultCallback() {
                @Override
                public void onSuccess(Object result) {

                }

                @Override
                public void onError(Exception e) {

                }
            });
    }

    @Override
    public void payBills(List<BillPayment> payments, String cardNumber, String pin, String cvv, String expireDate) {

        // Checked before anything else, so no validation messages appear while offline.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (isViewAttached()) {
                getView().showError(PostbankApplication.getInstance().getString(R.string.error_check_internet_connection));
            }
            return;
        }

        // With no view attached, validation is skipped and nothing is sent. Dashes are removed
        // before checking, so "1234-5678" is validated as "12345678".
        if (isViewAttached() && validateInputs(cardNumber.replace("-", ""), pin, cvv, expireDate)) {
            getView().showLoading();
            BillPaymentByCardRequest request = new BillPaymentByCardRequest(
                    cardNumber.replace("-", ""),
                    pin,
                    PreferenceStore.getInstance().getString("username"),
                    PreferenceStore.getInstance().getString("jetToken"),
                    PreferenceStore.getInstance().getString("deviceId"),
                    "YOUR_APP_KEY", payments, cvv, expireDate);

            // The callback gets the original cardNumber, so the card saved on success keeps any
            // dashes the user typed.
            billApi.payByCard(request).enqueue(new CreditCardCallback(cardNumber, expireDate));

        }
    }
}
