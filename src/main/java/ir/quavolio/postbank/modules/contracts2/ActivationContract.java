package ir.quavolio.postbank.modules.contracts2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Groups the view and presenter interfaces of the activation step.
 */
public class ActivationContract {

    public interface ActivationView extends MvpView {

        void showActivationSuccess();

        void showActivationError(String data);

        void finishActivation();

        void showActivationMessage(String data);
    }

    public interface ActivationPresenter extends MvpPresenter<ActivationView> {

        void activate(String deviceId, String invitationCode);
    }
}
