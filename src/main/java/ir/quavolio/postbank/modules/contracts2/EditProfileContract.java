package ir.quavolio.postbank.modules.contracts2;

import com.a.a.a.d_2;
import com.a.a.a.e_2;

/**
 * Groups the view and presenter interfaces of the profile edit screen.
 */
public class EditProfileContract {
    public interface EditProfileView extends e_2 {
        void showProgress(String data);

        void hideProgress();

        void showFirstNameError(String data);

        void showSuccess();

        void showBirthdayPicker();

        void showParentPicker();

        void showNationalCodePicker();
    }

    /**
     * The presenter type is bound to EditProfileView through d_2's type argument.
     */
    public interface EditProfilePresenter extends d_2<EditProfileView> {
        void showEditError(String data);

        void showEditSuccess(String firstName, String lastName, String nationalCode);
    }
}
