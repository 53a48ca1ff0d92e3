package ir.quavolio.postbank.modules.contracts2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

import ir.quavolio.postbank.modules.contracts.api.model.ProfileResponse;

/**
 * Groups the view and presenter interfaces of the profile screen.
 */
public class AuthContract {

    public interface AuthView extends MvpView {

        void showRetry();

        void hideEditProgress();

        void showLoading();

        void hideLoading();

        void showError(String message);

        void showProfile(ProfileResponse profileResponse);

        void showEditProgress();

        void showEditSuccess();
    }

    public interface AuthPresenter extends MvpPresenter<AuthView> {

        void loadProfile();

        /**
         * Receives the first and last name, national code, birth date and inviter's code as plain
         * strings, all in this order.
         */
        void editProfile(String firstName, String lastName, String nationalCode, String birthday, String parentCode);
    }
}
