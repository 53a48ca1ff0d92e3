/*
 * MVP contract for the charity report, whose items are OperatorRequest records: loadItems fills a
 * view with them, an empty state, a retry prompt, an error or loading.
 */
package ir.quavolio.postbank.modules.reports;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.billing.model.OperatorRequest;

import java.util.List;

public class CharityContract {

    public interface CharityView extends MvpView {


        void showItems(List<OperatorRequest> charities);

        void showEmptyState();

        void showError(String message);

        void showRetry();

        void showLoading();
    }

    public interface CharityPresenter extends MvpPresenter<CharityView> {

        void loadItems();
    }
}
