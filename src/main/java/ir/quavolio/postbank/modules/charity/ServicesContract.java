/*
 * Declares the MVP contract for the payment-services list: the presenter fetches services, and the
 * view shows loading, the list, a retry option, errors, or hides progress.
 */
package ir.quavolio.postbank.modules.charity;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.charity.api.model.PaymentService;

import java.util.List;

public class ServicesContract {
    public interface ServicesViewContract extends MvpView {
        void showRetry();
        void hideProgress();
        void showError(String message);
        void showPaymentServices(List<PaymentService> paymentServiceList);
        void showServicesLoading();
    }

    public interface ServicesPresenterContract extends MvpPresenter<ServicesViewContract> {
        void loadServices();
    }
}
