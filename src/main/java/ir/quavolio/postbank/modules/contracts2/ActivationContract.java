/*
 * Pairs a Mosby view and presenter for submitting a caller code. The presenter receives the
 * username with the code. The view offers callbacks for sending progress, errors, general messages
 * and acceptance.
 */
package ir.quavolio.postbank.modules.contracts2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Groups the view and presenter interfaces of the caller code step.
 */
public class ActivationContract {

    public interface ActivationView extends MvpView {

        void showSending();

        void showSendError(String message);

        void onCallerCodeAccepted();

        void showMessage(String message);
    }

    public interface ActivationPresenter extends MvpPresenter<ActivationView> {

        void sendCallerCode(String username, String callerCode);
    }
}
