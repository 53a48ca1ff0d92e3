/*
 * Fetches cards from the repository and reports outcomes to the view. Both load methods share one
 * shape: a non-empty list goes to showCards, an empty one to showEmptyState, and a read failure
 * becomes a fixed error string. deleteCard reports the removed row's index on success or passes
 * the raw exception on failure. Each callback does nothing once the view has detached.
 */
package ir.quavolio.postbank.modules.creditcard;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.models.CreditCard;

import java.util.List;

public class CreditCardPresenterImpl extends MvpBasePresenter<CreditCardContract.CreditCardView>
        implements CreditCardContract.CreditCardPresenter {
    DataSource.DataService repository;

    public CreditCardPresenterImpl(DataSource.DataService creditCardRepository) {
        repository = creditCardRepository;
    }

    @Override
    public void loadCards() {
        repository.loadNonFriendCards(new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> cards) {
                if (isViewAttached()) {
                    // An empty list never reaches showCards, so from this presenter the view
                    // always gets at least one card there.
                    if (cards.size() == 0) {
                        getView().showEmptyState();
                    } else {
                        getView().showCards(cards);
                    }
                }
            }

            @Override
            public void onError(Exception cause) {
                if (isViewAttached()) {
                    getView().showMessage(PostbankApplication.getInstance()
                            .getString(R.string.error_read_credit_card));
                }
            }
        });
    }

    @Override
    public void deleteCard(CreditCard card, final int index) {
        repository.deleteCard(card, new DataSource.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (isViewAttached()) {
                    getView().onCardDeleted(index);
                }
            }

            @Override
            public void onError(Exception cause) {
                if (isViewAttached()) {
                    getView().showError(cause);
                }
            }
        });
    }

    @Override
    public void loadFriendCards() {
        // Differs from loadCards only in the repository query used.
        repository.loadFriendCards(new DataSource.ResultCallback<List<CreditCard>>() {
            @Override
            public void onSuccess(List<CreditCard> cards) {
                if (isViewAttached()) {
                    if (cards.size() == 0) {
                        getView().showEmptyState();
                    } else {
                        getView().showCards(cards);
                    }
                }
            }

            @Override
            public void onError(Exception cause) {
                if (isViewAttached()) {
                    getView().showMessage(PostbankApplication.getInstance()
                            .getString(R.string.error_read_credit_card));
                }
            }
        });
    }
}
