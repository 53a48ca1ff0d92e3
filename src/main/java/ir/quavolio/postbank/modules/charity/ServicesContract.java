package ir.quavolio.postbank.modules.charity;

import com.a.a.a.d_2;
import com.a.a.a.e_2;

import ir.quavolio.postbank.modules.charity.api.model.PaymentService;

import java.util.List;

/**
 * Contracts between the payment-service list screen and its presenter.
 */
public class ServicesContract {
    /**
     * The presenter calls showServicesLoading before a fetch and hideProgress when any response or
     * failure arrives.
     */
    public interface ServicesViewContract extends e_2 {
        void showProgress();
        void hideProgress();
        void showError(String message);
        void showPaymentServices(List<PaymentService> paymentServiceList);
        void showServicesLoading();
    }

    public interface ServicesPresenterContract extends d_2<ServicesViewContract> {
        void loadServices();
    }
}
