/*
 * Backs the saved-loan screen with local storage only. loadLoanList chooses between the list, an
 * empty state and an error message, and deleteLoan removes one entry and reports its row back.
 * Each repository callback checks that the view is still attached before calling it.
 */
package ir.quavolio.postbank.modules.loan.presenter;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.Loan;
import ir.quavolio.postbank.modules.loan2.LoanPaymentContract.LoanPaymentPresenter;
import ir.quavolio.postbank.modules.loan2.LoanPaymentContract.LoanPaymentView;
import ir.quavolio.postbank.database.DataSource.ResultCallback;
import ir.quavolio.postbank.database.DataSource.DataService;

import java.util.List;

/**
 * Loads loan records and deletes saved loans through the local repository.
 */
public class PaymentPresenterImpl extends MvpBasePresenter<LoanPaymentView> implements LoanPaymentPresenter {

    DataService repository;

    public PaymentPresenterImpl(DataService repository) {
        this.repository = repository;
    }

    @Override
    public void loadLoanList() {
        // TYPE_LOAN_CODE is the same loan type the list screen reads.
        repository.loadByType(AutoCompeteItem.TYPE_LOAN_CODE, new ResultCallback<List<? extends AutoCompeteItem>>() {
            @Override
            public void onSuccess(List<? extends AutoCompeteItem> value) {
                if (isViewAttached()) {
                    // An empty list gets its own view state instead of a showLoans call with no
                    // items.
                    if (value.size() == 0)
                        getView().showEmptyLoans();
                    else
                        getView().showLoans((List<Loan>) value);
                }
            }

            @Override
            public void onError(Exception e) {
                if (isViewAttached()) {
                    // Takes the text from the application instance, since this presenter holds no
                    // activity.
                    getView().showMessage(PostbankApplication.getInstance().getString(R.string.error_read_loan_list));
                }
            }
        });
    }

    @Override
    public void deleteLoan(Loan loan, final int position) {
        // Removes the saved loan number. position is passed back unchanged, so the view can
        // update that row.
        this.repository.deleteItem(loan, new ResultCallback() {
            @Override
            public void onSuccess(Object value) {
                if (isViewAttached()) getView().showLoanDeleted(position);
            }

            @Override
            public void onError(Exception e) {
                // The raw exception goes to the view, unlike load errors, which become a fixed
                // message.
                if (isViewAttached()) getView().showError(e);
            }
        });
    }
}
