package ir.quavolio.postbank.modules.contracts2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Groups the view and presenter interfaces of the sign-in code step.
 */
public class EditProfileContract {
    public interface EditProfileView extends MvpView {
        void showVerifyError(String message);

        void onVerified();

        void showCodeError(String message);

        void showCodeSent();

        void showVerifying();

        void showResending();

        void hideResending();
    }

    /**
     * The presenter type is bound to EditProfileView through MvpPresenter's type argument.
     */
    public interface EditProfilePresenter extends MvpPresenter<EditProfileView> {
        void resendCode(String username);

        void verify(String username, String activationCode, String invitationCode);
    }
}
