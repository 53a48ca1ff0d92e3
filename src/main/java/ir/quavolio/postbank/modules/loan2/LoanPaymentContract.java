/*
 * Pairs the saved-loan screen with its presenter. loadLoanList answers with showLoans,
 * showEmptyLoans or showMessage, and deleteLoan answers with showLoanDeleted or showError.
 */
package ir.quavolio.postbank.modules.loan2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.models.Loan;

import java.util.List;

public class LoanPaymentContract {

    public interface LoanPaymentView extends MvpView {

        void showLoans(List<Loan> value);

        /**
         * Receives the exception from a failed delete unchanged.
         */
        void showError(Exception e);

        void showEmptyLoans();

        void showMessage(String message);

        /**
         * position is the list index of the deleted loan, as given to deleteLoan.
         */
        void showLoanDeleted(int position);
    }

    public interface LoanPaymentPresenter extends MvpPresenter<LoanPaymentView>{

        void loadLoanList();

        void deleteLoan(Loan loan , int position);
    }
}
