package ir.quavolio.postbank.modules.contracts2;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Groups the view and presenter interfaces of the profile edit screen.
 */
public class EditProfileContract {
    public interface EditProfileView extends MvpView {
        void showProgress(String data);

        void hideProgress();

        void showFirstNameError(String data);

        void showSuccess();

        void showBirthdayPicker();

        void showParentPicker();

        void showNationalCodePicker();
    }

    /**
     * The presenter type is bound to EditProfileView through MvpPresenter's type argument.
     */
    public interface EditProfilePresenter extends MvpPresenter<EditProfileView> {
        void showEditError(String data);

        void showEditSuccess(String firstName, String lastName, String nationalCode);
    }
}
