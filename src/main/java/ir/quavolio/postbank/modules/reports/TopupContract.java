/*
 * MVP contract for the top-up report: loadItems fills a view that can show mobile top-up records,
 * an empty state, a retry prompt, an error or loading.
 */
package ir.quavolio.postbank.modules.reports;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.billing.model.MobileTopUpRequest;

import java.util.List;

public class TopupContract {

    public interface TopupView extends MvpView {


        void showItems(List<MobileTopUpRequest> topups);

        void showEmptyState();

        void showRetry();

        void showError(String message);

        void showLoading();
    }

    public interface TopupPresenter extends MvpPresenter<TopupView> {

        void loadItems();
    }
}
