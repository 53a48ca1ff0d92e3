/*
 * MVP contract for the bills screen. The presenter loads the user's cards and pays a list of bills
 * with card number, PIN, CVV2 and expiry date. The view shows those cards, a loading state, errors
 * and the payment results for the card used.
 */
package ir.quavolio.postbank.modules.bills;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.bills.model.BillPaymentResult;
import ir.quavolio.postbank.modules.bill.model.BillPayment;

import java.util.List;

public class BillsContract {

    public interface BillsView extends MvpView {
        void showBills(List<BillPaymentResult> billsList, String cardNumber);
        void hideLoading();
        void showLoading();
        void showError(String message);
        void showCards(List<CreditCard> creditCards);
    }

    public interface BillsPresenter extends MvpPresenter<BillsView> {
        void loadCards();

        void payBills(List<BillPayment> billPayments, String cardNumber, String pin, String cvv2, String expireDate);
    }
}
