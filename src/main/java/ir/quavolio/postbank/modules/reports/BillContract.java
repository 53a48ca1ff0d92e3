/*
 * MVP contract for the bill report: loadItems fills a view that can show bill-payment records, an
 * empty state, a retry prompt, an error message or loading.
 */
package ir.quavolio.postbank.modules.reports;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.billing.model.PayBillRequest;

import java.util.List;

public class BillContract {

    public interface BillView extends MvpView {


        void showItems(List<PayBillRequest> items);

        void showError(String message);

        void showEmptyState();

        void showRetry();

        void showLoading();
    }

    public interface BillPresenter extends MvpPresenter<BillView> {

        void loadItems();
    }
}
