package ir.quavolio.postbank.modules.contracts2;

import com.a.a.a.d_2;
import com.a.a.a.e_2;

/**
 * Groups the view and presenter interfaces of the login screen.
 */
public class LoginContract {
    public interface LoginView extends e_2 {

        void showUsernameError(String data);

        void showPasswordError(String data);

        void onLoginSuccess();

        void showOptions(String[] optionList);

        void showLoginDetails(String firstName, String lastName);
    }

    /**
     * The presenter type is bound to LoginView through d_2's type argument.
     */
    public interface LoginPresenter extends d_2<LoginView> {
        void onLoginResult(String firstName, String lastName);

        void onLoginError(String username, String password, String optionType);
    }
}
