/*
 * Loads and edits the signed-in user's profile, sending the username, jetToken and deviceId read
 * from PreferenceStore.getInstance() with each request. loadProfile and editProfile act only when
 * a view is attached and the device is online, and editProfile also requires validateInputs to
 * pass. ProfileCallback handles the load reply and NameCallback handles the edit reply. Each hides
 * its progress indicator, caches names in preferences on success, and reports errors through
 * DialogHelper with a handler that writes to showError.
 */
package ir.quavolio.postbank.modules.registration.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.contracts2.AuthContract;
import ir.quavolio.postbank.modules.contracts.api.ProfileApi;
import ir.quavolio.postbank.modules.contracts.api.model.ProfileEditResponse;
import ir.quavolio.postbank.modules.contracts.api.model.ProfileResponse;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.api.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenter extends MvpBasePresenter<AuthContract.AuthView> implements
    AuthContract.AuthPresenter {

    ProfileApi service;
    Activity activity;

    public ProfilePresenter(Activity activity, ProfileApi service) {
        this.activity = activity;
        this.service = service;
    }

    /**
     * Both validators always run, so both messages can be shown, and both results decide the
     * return value.
     */
    private boolean validateInputs(String parentCode, String nationalCode) {
        Validators.ValidationResult result = Validators.validateParentInvitationCode(activity, parentCode);
        if (!result.isValid()) getView().showError(result.getMessage());
        boolean parentValid = result.isValid();
        result = Validators.validateNationalCode(activity, nationalCode);
        if (!result.isValid()) getView().showError(result.getMessage());
        return parentValid && result.isValid();
    }

    @Override
    public void loadProfile() {
        // The attach check comes first so that hasInternetConnection, which calls getView when
        // offline, only runs with a view attached.
        if (isViewAttached() && hasInternetConnection()) {
            getView().showLoading();
            service
                .getProfile(PreferenceStore.getInstance().getString("username"),
                    PreferenceStore.getInstance().getString("jetToken"), PreferenceStore.getInstance().getString("deviceId"),
                    "YOUR_APP_ID").enqueue(new ProfileCallback());
        }
    }

    @Override
    public void editProfile(String firstName, String lastName, String nationalCode, String birthday,
                             String parentCode) {
        // Short-circuit order: when offline only the connection error shows, and validation
        // messages appear only once online.
        if (isViewAttached() && hasInternetConnection() && validateInputs(parentCode, nationalCode)) {
            // showEditProgress is called before the edit request is sent, not after it succeeds.
            getView().showEditProgress();
            service
                .editProfile(PreferenceStore.getInstance().getString("username"), PreferenceStore.getInstance().getString("jetToken"),
                    PreferenceStore.getInstance().getString("deviceId"), "YOUR_APP_ID", firstName, lastName, nationalCode,
                    parentCode, birthday).enqueue(new NameCallback(firstName, lastName));
        }
    }

    /**
     * Loads the profile; every failure path shows an error and then calls showRetry.
     */
    private class ProfileCallback implements Callback<ProfileResponse> {

        @Override
        public void onFailure(Call<ProfileResponse> call, Throwable throwable) {
            if (isViewAttached()) {
                getView().hideLoading();
                DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ViewErrorHandler(activity));

                // showRetry follows the dialog so the user can start loadProfile again.
                getView().showRetry();
            }
        }

        @Override
        public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
            if (isViewAttached()) {
                getView().hideLoading();

                if (response != null && response.body() != null) {
                    // An empty invitation code marks the reply as a failure, and the body's code
                    // and message are shown instead of the profile.
                    if (response.body().getInvitationCode().length() == 0) {
                        DialogHelper
                            .dispatchError(response.body().getCode(), response.body().getMessage(), new ViewErrorHandler(activity));
                        getView().showRetry();
                    } else {
                        // The names and the rate total are cached for the drawer.
                        PreferenceStore.getInstance().putString("firstName", response.body().getFirstName());
                        PreferenceStore.getInstance().putString("lastName", response.body().getLastName());
                        // The rate total is stored under the key "useRate".
                        PreferenceStore.getInstance().putString("useRate", response.body().getRate().getTotal());
                        getView().showProfile(response.body());
                    }
                } else {
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ViewErrorHandler(activity));
                    getView().showRetry();
                }
            }
        }
    }

    /**
     * Keeps the names from the request so they can be cached once the server confirms the edit;
     * the cached names come from the request, not the reply.
     */
    private class NameCallback implements Callback<ProfileEditResponse> {
        String firstName, lastName;

        public NameCallback(String firstName, String lastName) {
            this.firstName = firstName;
            this.lastName = lastName;
        }

        @Override
        public void onFailure(Call<ProfileEditResponse> call, Throwable throwable) {
            if (isViewAttached()) {
                getView().hideEditProgress();

                DialogHelper.dispatchError(-1, activity.getString(R.string.error_can_not_connect_to_server), new ViewErrorHandler(activity));
            }
        }

        @Override
        public void onResponse(Call<ProfileEditResponse> call, Response<ProfileEditResponse> response) {
            if (isViewAttached()) {
                // hideEditProgress runs on every reply before the reply is inspected, whatever the
                // outcome.
                getView().hideEditProgress();

                if (response == null || response.body() == null) {
                    DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ViewErrorHandler(activity));
                } else {
                    // A null profileEdited means the server refused the edit, so its code and
                    // message are dispatched and nothing is cached.
                    if (response.body().getProfileEdited() == null) {
                        DialogHelper
                            .dispatchError(response.body().getCode(), response.body().getMessage(), new ViewErrorHandler(activity));
                    } else {
                        PreferenceStore.getInstance().putString("firstName", firstName);
                        PreferenceStore.getInstance().putString("lastName", lastName);
                        getView().showEditSuccess();
                    }
                }
            }
        }
    }

    /**
     * Returns false and shows the offline message as a side effect; callers must make sure a view
     * is attached first.
     */
    public boolean hasInternetConnection() {
        if(!NetworkUtils.isConnected()) {
            getView().showError(activity.getString(R.string.error_check_internet_connection));
            return false;
        }
        return true;
    }

    private class ViewErrorHandler extends ErrorHandler {
        public ViewErrorHandler(Activity context) {
            super(context, PostbankApplication.getInstance().createDataService());
        }

        @Override
        protected void onError(String message) {
            // Drops the message if the view was detached while the dialog was being handled.
            if (!isViewAttached()) {
                return;
            }
            getView().showError(message);
        }
    }
}
