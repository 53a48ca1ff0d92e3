/*
 * MVP contract for the phone-number step of a top-up. The presenter loads saved mobile numbers as
 * suggestions and checks a number for the chosen operator and charge type. The view then shows the
 * suggestions, a success signal or an error message.
 */
package ir.quavolio.postbank.modules.topup;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.Operator;

import java.util.List;

public class AutoCompleteContract {
    public interface AutoCompleteView extends MvpView {

        void showSuggestions(List<AutoCompeteItem> items);

        void showPaymentSuccess();

        void showError(String message);
    }

    public interface Presenter extends MvpPresenter<AutoCompleteContract.AutoCompleteView> {
        void loadAutoComplete();

        /**
         * isPinCharge is passed to phone validation together with the operator.
         */
        void submitPayment(boolean isPinCharge, Operator operator, String price, String phoneNumber);
    }
}
