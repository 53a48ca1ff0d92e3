package ir.quavolio.postbank.modules.contracts2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.contracts.api.model.ProfileResponse;

/**
 * Groups the view and presenter interfaces of the authentication step.
 */
public class AuthContract {

    public interface AuthView extends MvpView {

        void showAuthSuccess();

        void showAuthFailure();

        void showAuthLoading();

        void hideAuthLoading();

        void showAuthError(String response);

        void showProfile(ProfileResponse profileResponse);

        void navigateNext();

        void clearAuthForm();
    }

    public interface AuthPresenter extends MvpPresenter<AuthView> {

        void requestAuth();

        /**
         * Receives the token, activation code, iv, vrl and invitation code as plain strings, all
         * in this order.
         */
        void onAuthResult(String token, String activationCode, String iv, String vrl, String invitationCode);
    }
}
