/*
 * Pairs the card payment presenter with its view. The presenter loads saved cards and starts a
 * payment, and the view shows cards, progress, errors and the payment result.
 */
package ir.quavolio.postbank.modules.loan2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.loan.response.TrackingResponse;

import java.util.List;

public class CreditCardContract {

    public interface CreditCardPresenter extends MvpPresenter<CreditCardView> {

        void loadCreditCards();

        /**
         * Arguments are raw form text, which the presenter cleans itself by stripping dashes and
         * commas.
         */
        void payWithCreditCard(String pan, String pin, String cvv2, String expDate, String amount, String loanNumber, String name);
    }

    public interface CreditCardView extends MvpView {

        void showError(String message);

        void showCreditCards(List<CreditCard> creditCards);

        void showPaymentResult(TrackingResponse response);

        void showProgress();

        void hideProgress();
    }
}
