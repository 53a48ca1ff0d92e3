/*
 * Declares the view and presenter interfaces for a card-to-card transfer. CardTransferPresenter
 * validates the six inputs, sends them and reports the reply or any error through View.
 */
package ir.quavolio.postbank.modules.cards;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cards.model.CardTransferResponse;

public class CardTransferContract {
    public interface View extends MvpView {

        void showProgress();

        public void showCard(CreditCard card);

        public void showMessage(String serverMessage);

        public void showTransferResult(CardTransferResponse body);

        void showError(String str);
    }

    /**
     * Presenter bound to View through MvpPresenter; callers attach the view before calling these methods.
     */
    public interface Presenter extends MvpPresenter<View> {

        void loadCard(String cardNumber);

        /**
         * Every argument is raw text; the presenter removes dashes from both card numbers and
         * commas from the amount before sending.
         */
        public void transfer(String originalCardNumber, String originalPin, String originalCvv2, String originalExpireDate, String destinationNumber, String amount);

    }
}
