package ir.quavolio.postbank.modules.loan.presenter;

import com.a.a.a.b_2;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.Loan;
import ir.quavolio.postbank.modules.loan2.LoanPaymentContract.LoanPaymentPresenter;
import ir.quavolio.postbank.modules.loan2.LoanPaymentContract.LoanPaymentView;
import ir.quavolio.postbank.session.data.DataAccess.Callback2;
import ir.quavolio.postbank.session.data.DataAccess.DataService;

import java.util.List;

/**
 * Loads loan records and marks loans as paid through the local repository.
 */
public class PaymentPresenterImpl extends b_2<LoanPaymentView> implements LoanPaymentPresenter {

    DataService repository;

    public PaymentPresenterImpl(DataService repository) {
        this.repository = repository;
    }

    @Override
    public void loadLoanList() {
        // Type 1 is the same loan type the list screen reads.
        repository.loadByType(1, new Callback2<List<? extends AutoCompeteItem>>() {
            @Override
            public void onSuccess(List<? extends AutoCompeteItem> value) {
                if (k_()) {
                    // An empty result gets its own view state instead of an empty list.
                    if (value.size() == 0)
                        j_().showEmptyLoans();
                    else
                        j_().showLoans((List<Loan>) value);
                }
            }

            @Override
            public void onError(Exception e) {
                if (k_()) {
                    j_().showMessage(PostbankApplication.getInstance().getString(R.string.error_read_loan_list));
                }
            }
        });
    }

    @Override
    public void payLoan(Loan loan, final int position) {
        // Marking a loan as paid writes it back with saveLoan. position is passed back unchanged,
        // so the view can update that row.
        this.repository.saveLoan(loan, new Callback2() {
            @Override
            public void onSuccess(Object value) {
                if (k_()) j_().showLoanPaid(position);
            }

            @Override
            public void onError(Exception e) {
                // No k_() check is made here, unlike in onSuccess.
                j_().showError(e);
            }
        });
    }
}
