/*
 * Declares the card list screen's presenter and view: the presenter loads non-friend or friend
 * cards and deletes one, and the view shows the list, an empty state, messages or errors.
 */
package ir.quavolio.postbank.modules.creditcard;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;

import java.util.List;

public class CreditCardContract {
    public interface CreditCardPresenter extends MvpPresenter<CreditCardView> {
        void loadCards();

        void deleteCard(CreditCard card, int index);

        void loadFriendCards();
    }

    public interface CreditCardView extends MvpView {
        void showEmptyState();

        void showError(Exception cause);

        void showMessage(String message);

        void showCards(List<CreditCard> cards);

        void onCardDeleted(int index);
    }


}
