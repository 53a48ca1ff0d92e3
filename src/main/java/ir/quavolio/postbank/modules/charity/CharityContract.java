/*
 * Declares the MVP contract for the donation screen. The presenter loads stored cards and submits
 * a donation built from card details, a payment service id and an amount. The view receives the
 * cards, a progress signal, the donation result, and messages or errors.
 */
package ir.quavolio.postbank.modules.charity;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.charity.api.model.DonationResponse;

import java.util.List;

public class CharityContract {
    public interface CharityViewContract extends MvpView {
        void showProgress();
        void showDonationResult(DonationResponse response);
        void showCards(List<CreditCard> cards);
        void showMessage(String message);
        void showError(String message);
    }

    /**
     * Actions the screen asks for. Both methods act only when isViewAttached() returns true.
     */
    public interface CharityPresenterContract extends MvpPresenter<CharityViewContract> {
        void loadCards();
        /**
         * All values arrive as raw strings, and pan may contain dashes.
         */
        void submitDonation(String pan, String pin, String cvv2, String expDate, String paymentServiceId, String amount);
    }
}
