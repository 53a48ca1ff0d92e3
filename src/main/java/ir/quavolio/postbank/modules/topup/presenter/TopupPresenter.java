/*
 * Drives the card top-up screen. submitTopup checks that the view is attached, the network is up
 * and the card fields are valid, then sends a PIN-charge or a direct top-up through TopupApi. Each
 * request has its own callback that holds the card number as typed and the expiry date. On success
 * the callback stores the card through cacheCard and passes the body to the view. An empty reply,
 * a reply without the success field, or a connection failure goes to DialogHelper with a
 * ViewErrorHandler. loadCards shows only non-friend cards.
 */
package ir.quavolio.postbank.modules.topup.presenter;

import android.app.Activity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.api.NetworkUtils;
import ir.quavolio.postbank.helpers.BankNameResolver;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.models.Operator;
import ir.quavolio.postbank.modules.topup.TopupContract;
import ir.quavolio.postbank.modules.topup.api.TopupApi;
import ir.quavolio.postbank.modules.topup.api.model.PaymentParametersResponse;
import ir.quavolio.postbank.modules.topup.api.model.TopupResponse;
import ir.quavolio.postbank.operator.VoucherCodes;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopupPresenter extends com.hannesdorfmann.mosby.mvp.MvpBasePresenter<TopupContract.TopupView> implements TopupContract.Presenter {

    /**
     * Also stores auto-complete items and is handed to every ViewErrorHandler.
     */
    DataSource.DataService cardRepository;
    /**
     * Source of string resources and the context passed to each validator.
     */
    Activity activity;
    TopupApi topupApi;

    public TopupPresenter(Activity activity, TopupApi topupApi, DataSource.DataService cardRepository) {
        this.topupApi = topupApi;
        this.cardRepository = cardRepository;
        this.activity = activity;
    }

    /**
     * The PIN-charge service id is the VoucherCodes charge code for this operator and amount.
     */
    private String buildPaymentId(Operator operator, String price) {
        return VoucherCodes.chargeCode(operator, price);
    }

    private void saveAutoCompleteItem(String phoneNumber) {
        // TYPE_MOBILE_NO is the same type AutoCompletePresenter loads, so saved numbers appear as
        // suggestions.
        cardRepository.saveItem(new AutoCompeteItem(phoneNumber, AutoCompeteItem.TYPE_MOBILE_NO), null);
    }

    /**
     * Reads the expiry as four characters, year first and then month: "0412" gives year 4 and
     * month 12. Fewer than four characters throws StringIndexOutOfBoundsException, and non-digits
     * throw NumberFormatException, inside the response callback. The bank name is looked up with
     * dashes removed. saveCard stores the card only if the number passes validation.
     */
    private void cacheCard(String cardNumber, String cardDate) {
        CreditCard creditCard = new CreditCard();
        creditCard.cardNumber = cardNumber;
        creditCard.expireDataYear =Integer.parseInt(cardDate.substring(0, 2));
        creditCard.expireDateMonth =Integer.parseInt(cardDate.substring(2, 4));
        creditCard.bankName = BankNameResolver.getBankName(cardNumber.replace("-", ""));
        saveCard(creditCard);
    }

    /**
     * Checks run in this order: card number, CVV2, PIN, expiry date, amount.
     */
    private boolean validateInputs(String cardNumberStr, String pin, String cvv2Str, String expireDateStr, String chargeAmount) {
        // Stops at the first invalid field and shows its message.
        return isValid(Validators.validateCardNumber(activity, cardNumberStr)) &&
                isValid(Validators.validateCvv2(activity, cvv2Str)) &&
                isValid(Validators.validatePin(activity, pin)) &&
                isValid(Validators.validateExpiryDate(activity, expireDateStr)) &&
                isValid(Validators.validateAmount(activity, chargeAmount));
    }

    /**
     * Shows a message only on failure, so the && chain in validateInputs shows at most one
     * message. It calls getView() directly and so needs an attached view, which submitTopup checks
     * first.
     */
    private boolean isValid(Validators.ValidationResult result) {
        if (!result.isValid())
            getView().showMessage(result.getMessage());
        return result.isValid();
    }

    /**
     * Shows progress, then sends the request asynchronously with dashes stripped from the card
     * number: "1234-5678-9012-3456" is sent as "1234567890123456". The session fields come from
     * the PreferenceStore keys username, jetToken and deviceId. The callback keeps the dashed form
     * for cacheCard.
     */
    private void requestPinCharge(String paymentServiceId, String cardNumberStr, String pin, String cvv2Str, String expireDateStr, String chargeAmount) {
        getView().showProgress();
        topupApi.chargePin(
                cardNumberStr.replace("-", ""),
                pin,
                cvv2Str,
                expireDateStr,
                chargeAmount,
                PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY",
                paymentServiceId).enqueue(new ParametersCallback(cardNumberStr, expireDateStr));
    }

    /**
     * Saves the phone number before sending, so it appears among the suggestions even if the
     * top-up fails. It then works like requestPinCharge but sends the mobile number and operator
     * name. It calls getView() with no attachment check of its own, so it needs an attached view.
     */
    public void requestTopup(String cardNumberStr, String pin, String cvv2Str, String expireDateStr, String mobileNumber, String chargeAmount, String operator) {
        saveAutoCompleteItem(mobileNumber);
        getView().showProgress();
        topupApi.topup(
                cardNumberStr.replace("-", ""),
                pin,
                cvv2Str,
                expireDateStr,
                chargeAmount,
                PreferenceStore.getInstance().getString("username"),
                PreferenceStore.getInstance().getString("jetToken"),
                PreferenceStore.getInstance().getString("deviceId"),
                "YOUR_APP_KEY",
                mobileNumber,
                operator).enqueue(new TopupResultCallback(cardNumberStr, expireDateStr));
    }

    @Override
    public void loadCards() {
        // Errors are ignored, which leaves the card list unchanged.
        cardRepository.loadNonFriendCards(new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> creditCards) {
                if (isViewAttached())
                    getView().showCards(creditCards);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    public void saveCard(CreditCard creditCard) {
        // A card whose number fails validation is not stored and nothing is reported; the null
        // callback also drops the save result.
        if (Validators.validateCardNumber(activity, creditCard.cardNumber).isValid()) {
            cardRepository.saveCard(creditCard, null);
        }
    }

    @Override
    public void submitTopup(boolean isPinCharge, String cardNumberStr, String pin, String cvv2Str, String expireDateStr, String mobileNumber, String chargeAmount, Operator operator) {
        // The attachment check comes first because the connectivity and validation steps both show
        // messages through getView().
        if (isViewAttached() && checkInternetConnection() && validateInputs(cardNumberStr, pin, cvv2Str, expireDateStr, chargeAmount)) {
            if (isPinCharge) {
                // On this path the mobile number is neither sent nor saved.
                requestPinCharge(buildPaymentId(operator, chargeAmount), cardNumberStr, pin, cvv2Str, expireDateStr, chargeAmount);
            } else {
                requestTopup(cardNumberStr, pin, cvv2Str, expireDateStr, mobileNumber, chargeAmount, operator.getName());
            }
        }
    }

    /**
     * Returns true when NetworkUtils reports a connection.
     */
    public boolean checkInternetConnection() {
        if (NetworkUtils.isConnected()) {
            return true;
        }
        // The message is shown through the view, so callers must check isViewAttached() first, as submitTopup
        // does.
        getView().showMessage(activity.getString(R.string.error_check_internet_connection));
        return false;
    }

    /**
     * Holds the card number as typed (with dashes) and the expiry date, so the card is cached only
     * once the server returns parameters.
     */
    public class ParametersCallback implements Callback<PaymentParametersResponse> {
        String expireDate;
        String cardNumber;

        public ParametersCallback(String cardNumber, String expireDate) {
            this.cardNumber = cardNumber;
            this.expireDate = expireDate;
        }

        @Override
        public void onResponse(Call<PaymentParametersResponse> call, Response<PaymentParametersResponse> response) {
            if (isViewAttached()) {
                if (response == null || response.body() == null) {
                    // -1 stands in for a server code when there is no body to read one from.
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ViewErrorHandler(activity, cardRepository));
                } else if (response.body().getPaymentParameters() == null || response.body().getPaymentParameters().size() == 0) {
                    DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new ViewErrorHandler(activity, cardRepository));
                } else {
                    // Cached before the view updates, and only on this branch.
                    cacheCard(cardNumber, expireDate);
                    getView().showPaymentParameters(response.body());
                }
            }
        }

        @Override
        public void onFailure(Call<PaymentParametersResponse> call, Throwable t) {
            if (isViewAttached()) {
                // Connection or parsing failures reach here; the message comes from the
                // application, not the activity.
                DialogHelper.dispatchError(-1, PostbankApplication.getInstance().getString(R.string.error_can_not_connect_to_server), new ViewErrorHandler(activity, cardRepository));
            }
        }
    }

    /**
     * Same flow as ParametersCallback, for direct top-up replies.
     */
    public class TopupResultCallback implements Callback<TopupResponse> {
        String expireDate;
        String cardNumber;

        public TopupResultCallback(String cardNumber, String expireDate) {
            this.cardNumber = cardNumber;
            this.expireDate = expireDate;
        }

        @Override
        public void onResponse(Call<TopupResponse> call, Response<TopupResponse> response) {
            if (isViewAttached()) {
                if (response == null || response.body() == null) {
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ViewErrorHandler(activity, cardRepository));
                } else if (response.body().getOperatorTitle() == null) {
                    DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new ViewErrorHandler(activity, cardRepository));
                } else {
                    cacheCard(cardNumber, expireDate);
                    getView().showTopupResult(response.body());
                }
            }
        }

        @Override
        public void onFailure(Call<TopupResponse> call, Throwable t) {
            if (isViewAttached())
                DialogHelper.dispatchError(-1, PostbankApplication.getInstance().getString(R.string.error_can_not_connect_to_server), new ViewErrorHandler(activity, cardRepository));
        }

    }

    /**
     * Routes errors that ErrorHandler reports to the presenter's view; ErrorHandler also receives
     * the activity and repository.
     */
    private class ViewErrorHandler extends ErrorHandler {

        public ViewErrorHandler(Activity activity, DataSource.DataService cardRepository) {
            super(activity, cardRepository);
        }

        @Override
        protected void onError(String msg) {
            // The dialog may fire after the view has detached, so the outer presenter's attachment
            // is checked before both view calls.
            if (TopupPresenter.this.isViewAttached()) {
                TopupPresenter.this.getView().showError(msg);
                TopupPresenter.this.getView().showMessage(msg);
            }
        }
    }
}
