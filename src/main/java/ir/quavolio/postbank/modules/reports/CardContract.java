/*
 * MVP contract for the card report: loadItems fills a view that can show transfer records, an
 * empty state, a retry prompt, an error message or loading.
 */
package ir.quavolio.postbank.modules.reports;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.billing.model.TransferRequest;

import java.util.List;

public class CardContract {

    public interface CardView extends MvpView {


        void showItems(List<TransferRequest> cards);

        void showEmptyState();

        void showRetry();

        void showError(String message);

        void showLoading();
    }

    public interface CardPresenter extends MvpPresenter<CardView> {

        void loadItems();
    }
}
