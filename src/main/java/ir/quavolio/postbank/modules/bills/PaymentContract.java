/*
 * MVP contract for paying one bill out of a list. payBill takes the bill with its list position,
 * and the view answers with a prompt or a result carrying that same position so the right row is
 * updated.
 */
package ir.quavolio.postbank.modules.bills;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.bill.model.BillPayment;

public class PaymentContract {

    public interface PaymentView extends MvpView {
        void showError(String message);
        void showPaymentPrompt(BillPayment billPayment, int position);
        void showPaymentResult(BillPayment billPayment, int position, String message);
    }

    public interface PaymentPresenter extends MvpPresenter<PaymentView> {

        void payBill(BillPayment billPayment, int position);
    }
}
