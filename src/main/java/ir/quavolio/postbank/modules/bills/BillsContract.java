package ir.quavolio.postbank.modules.bills;

import com.a.a.a.d_2;
import com.a.a.a.e_2;

import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.bills.model.BillPayment;
import ir.quavolio.postbank.modules.bills.model.PayableBill;

import java.util.List;

/**
 * View and presenter pair for listing bills and paying several with one card.
 */
public class BillsContract {

    public interface BillsView extends e_2 {
        void showBills(List<BillPayment> billsList, String billType);
        void hideLoading();
        void showLoading();
        void showError(String message);
        void showCards(List<CreditCard> creditCards);
    }

    public interface BillsPresenter extends d_2<BillsView> {
        void loadBills();

        /**
         * All bills in the list are paid with the same card details.
         */
        void payBills(List<PayableBill> billPayments, String cardnumber, String pin, String expireDate, String cvv2);
    }
}
