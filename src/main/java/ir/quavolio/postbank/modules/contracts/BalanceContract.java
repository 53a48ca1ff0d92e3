/*
 * MVP contract for the balance screen. The presenter loads saved cards and requests a balance for
 * given card details, and the view shows progress, the card list, the resulting balance for a
 * card, or a message.
 */
package ir.quavolio.postbank.modules.contracts;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;

import java.util.List;

public interface BalanceContract {

    interface Presenter extends MvpPresenter<BalanceContract.View> {

       void requestBalance(String pan, String pin, String cvv2, String expDate);
       void loadCards();
    }

    interface View extends MvpView {

        void showProgress();
        void hideProgress();
        void showCards(List<CreditCard> cardList);

        void showBalance(String balance, String cardPan);
        void showMessage(String error);


    }

}
