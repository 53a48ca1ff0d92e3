/*
 * MVP contract for buying mobile credit with a card. The presenter loads the user's own cards and
 * sends either a top-up or a PIN-charge request. The view shows progress, messages, the card list,
 * and then the top-up result or the payment parameters the server returns.
 */
package ir.quavolio.postbank.modules.topup;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.models.Operator;
import ir.quavolio.postbank.modules.topup.api.model.PaymentParametersResponse;
import ir.quavolio.postbank.modules.topup.api.model.TopupResponse;

import java.util.List;

public class TopupContract {
    public interface TopupView extends MvpView {
        void showProgress();

        void showMessage(String message);

        void showError(String message);

        void showCards(List<CreditCard> cards);

        void showTopupResult(TopupResponse response);

        void showPaymentParameters(PaymentParametersResponse response);
    }

    public interface Presenter extends MvpPresenter<TopupView> {

        void loadCards();

        /**
         * In TopupPresenter, isPinCharge picks the outcome: true leads to showPaymentParameters,
         * false to showTopupResult.
         */
        void submitTopup(boolean isPinCharge, String cardNumberStr, String pin, String cvv2Str, String expireDateStr, String phoneNumber, String chargeAmount, Operator operator);
    }
}
