/*
 * Pairs the loan lookup presenter with its view. requestLoanOwner leads to showLoading and then
 * either showLoanOwner or an error, and loadLoans leads to showLoans.
 */
package ir.quavolio.postbank.modules.loan2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.Loan;
import ir.quavolio.postbank.modules.loan.response.LoanOwnerResponse;

import java.util.List;

public class LoanListContract {


    public interface LoanListView extends MvpView {
        void showError(String message);

        /**
         * amount is passed through unchanged from the request that produced loanOwner.
         */
        void showLoanOwner(LoanOwnerResponse loanOwner, String amount);

        void showLoans(List<Loan> value);

        void showLoading();

        void hideLoading();
    }

    public interface LoanListPresenter extends MvpPresenter<LoanListView> {

        void requestLoanOwner(String loanNumber, String amount);

        void loadLoans();
    }
}
