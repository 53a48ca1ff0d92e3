package ir.quavolio.postbank.modules.contracts2;

import com.a.a.a.d_2;
import com.a.a.a.e_2;

/**
 * Groups the view and presenter interfaces of the activation step.
 */
public class ActivationContract {

    public interface ActivationView extends e_2 {

        void showActivationSuccess();

        void showActivationError(String data);

        void finishActivation();

        void showActivationMessage(String data);
    }

    public interface ActivationPresenter extends d_2<ActivationView> {

        void activate(String deviceId, String invitationCode);
    }
}
