package ir.quavolio.postbank.modules.bills;

import com.a.a.a.d_2;
import com.a.a.a.e_2;

import ir.quavolio.postbank.modules.bills.model.PayableBill;

/**
 * View and presenter pair for paying a single bill.
 */
public class PaymentContract {

    public interface PaymentView extends e_2 {
        void showError(String message);
        /**
         * position identifies the bill's row so the view can update that item.
         */
        void showPaymentPrompt(PayableBill billPayment, int position);
        void showPaymentResult(PayableBill billPayment, int position, String message);
    }

    public interface PaymentPresenter extends d_2<PaymentView> {

        void payBill(PayableBill billPayment, int position);
    }
}
