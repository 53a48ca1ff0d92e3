/*
 * MVP contract for the loan report: loadItems fills a view that can show loan records, an empty
 * state, a retry prompt, an error message or loading.
 */
package ir.quavolio.postbank.modules.reports;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.billing.model.LoanRequest;

import java.util.List;

public class LoanContract {

    public interface LoanView extends MvpView {


        void showItems(List<LoanRequest> loans);

        void showEmptyState();

        void showRetry();

        void showError(String message);

        void showLoading();
    }

    public interface LoanPresenter extends MvpPresenter<LoanView> {

        void loadItems();
    }
}
