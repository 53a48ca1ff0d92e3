/*
 * Pairs a Mosby view and presenter for the login screen. The presenter registers a username and
 * invitation code, optionally with a validation code. The view offers callbacks for connection and
 * general errors, permission requests, success, loading, and moving to the code step with the
 * username and invitation code.
 */
package ir.quavolio.postbank.modules.contracts2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

public class LoginContract {
    public interface LoginView extends MvpView {

        void showConnectionError(String message);

        void showError(String message);

        void onLoginSuccess();

        void askPermissions(String[] permissions);

        void showCodeStep(String username, String invitationCode);

        void showLoading();
    }

    /**
     * The presenter type is bound to LoginView through MvpPresenter's type argument.
     */
    public interface LoginPresenter extends MvpPresenter<LoginView> {
        void register(String username, String invitationCode);

        /**
         * This overload adds validationCode between username and invitationCode. Both overloads
         * take only strings, so the call is chosen by argument count, and swapped arguments still
         * compile.
         */
        void register(String username, String validationCode, String invitationCode);
    }
}
