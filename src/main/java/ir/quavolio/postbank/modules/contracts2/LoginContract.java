package ir.quavolio.postbank.modules.contracts2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Groups the view and presenter interfaces of the login screen.
 */
public class LoginContract {
    public interface LoginView extends MvpView {

        void showUsernameError(String data);

        void showPasswordError(String data);

        void onLoginSuccess();

        void showOptions(String[] optionList);

        void showLoginDetails(String firstName, String lastName);

        void showLoading();
    }

    /**
     * The presenter type is bound to LoginView through MvpPresenter's type argument.
     */
    public interface LoginPresenter extends MvpPresenter<LoginView> {
        void onLoginResult(String firstName, String lastName);

        void onLoginError(String username, String password, String optionType);
    }
}
