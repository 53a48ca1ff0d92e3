/*
 * MVP contract for the PIN report: loadItems fills a view that can show PinRequest records, an
 * empty state, a retry prompt, an error message or loading.
 */
package ir.quavolio.postbank.modules.reports;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.billing.model.PinRequest;

import java.util.List;

public class PinContract {

    public interface PinView extends MvpView {


        void showItems(List<PinRequest> pins);

        void showEmptyState();

        void showRetry();

        void showError(String message);

        void showLoading();
    }

    public interface PinPresenter extends MvpPresenter<PinView> {

        void loadItems();
    }
}
