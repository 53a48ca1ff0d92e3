/*
 * Declares the view and presenter interfaces for listing stored cards and adding a friend's card
 * by looking up its holder. CardHolderPresenter implements Presenter and sends results back
 * through View.
 */
package ir.quavolio.postbank.modules.cards;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cards.model.CardHolderResponse;

import java.util.List;

public class CardHolderContract {
    public interface View extends MvpView {

        void showProgress();

        void showCards(List<CreditCard> cards);

        void showMessage(String message);

        public void showHolder(CardHolderResponse body);

        public void showFriendCards(List<CreditCard> cards);

        void showError(String str);

    }

    public interface Presenter extends MvpPresenter<View> {

        void loadCards();

        /**
         * Takes the card number as typed; the presenter validates it and removes dashes before the
         * lookup.
         */
        void addCard(String cardNumber);

        void loadFriendCards();

    }
}
