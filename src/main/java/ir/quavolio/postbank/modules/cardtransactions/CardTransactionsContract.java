/*
 * Defines the two sides of the card transaction screen on top of Mosby's MVP interfaces: the
 * presenter takes card details and a date range, or a request to load saved cards, and answers
 * only through the view's loading, list, card and error callbacks.
 */
package ir.quavolio.postbank.modules.cardtransactions;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.models.Transaction;

import java.util.List;

public interface CardTransactionsContract {
    interface CardTransactionsView extends MvpView {
        void showLoading();
        void showTransactions(List<Transaction> transactions);

        void showErrorTitle(String message);

        void showErrorMessage(String message);

        void showCreditCards(List<CreditCard> creditCards);
    }

    interface CardTransactionsPresenter extends MvpPresenter<CardTransactionsView> {

        void requestTransactions(String pan, String pin, String cvv2, String expDate, String fromDate, String toDate);

        void loadCards();
    }
}
