/*
 * Handles the first registration or login step. It checks that the username is a mobile number and
 * that any validation code is non-empty, makes sure a device id exists, and then calls
 * authenticate with the presenter as callback. Creating the device id may require
 * READ_PHONE_STATE; when that permission is missing, the view is asked for it and nothing is sent.
 * The reply decides whether the view moves to the code step through showCodeStep and what
 * showCallerPage preference is saved. username and invitationCode are kept in fields so the reply
 * handler can pass them on.
 */
package ir.quavolio.postbank.modules.registration.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.contracts2.LoginContract;
import ir.quavolio.postbank.modules.contracts.api.ProfileApi;
import ir.quavolio.postbank.modules.contracts.api.model.AuthResponse;
import ir.quavolio.postbank.session.DeviceInfo;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.api.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsernamePresenter extends MvpBasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter, Callback<AuthResponse> {
    private Context context;
    private ProfileApi service;
    private PreferenceStore preferences;
    private String invitationCode;
    private String username;
    /**
     * Set from submitRegistration's argument; both register overloads pass false.
     */
    private boolean showCallerPage;

    public UsernamePresenter(ProfileApi service, PreferenceStore preferences, Context context) {
        this.service = service;
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public void attachView(LoginContract.LoginView view) {
        super.attachView(view);
    }

    @Override
    public void register(String username, String invitationCode) {
        // A null validation code makes the validation-code check below skip.
        register(username, null, invitationCode);
    }

    @Override
    public void register(String username, String validationCode, String invitationCode) {
        submitRegistration(username, validationCode, invitationCode, false);
    }

    private void submitRegistration(String username, String validationCode, String invitationCode, boolean showCallerPage) {

        this.showCallerPage = showCallerPage;

        if (!Validators.isValidMobilePrefix(username)) {
            // An invalid username that is empty gets the enter-username message, and any other
            // invalid value gets the invalid-username message.
            if (username.isEmpty()) {
                getView().showError(context.getString(R.string.validation_message_enter_username));
            } else {
                getView().showError(context.getString(R.string.validation_invalid_username));
            }
        } else if (validationCode != null && !Validators.isNotEmpty(validationCode)) {
            getView().showError(context.getString(R.string.validation_message_enter_validation_code));
        } else if (!NetworkUtils.isConnected()) {
            getView().showError(context.getString(R.string.error_check_internet_connection));
        } else {
            // the device id is only sent when it has just been generated
            String deviceId = null;
            // An id is generated only when none is stored; it is saved before the request, so
            // later calls and the other presenters read the same id.
            if(preferences.getString("deviceId").isEmpty()) {
                if (!hasPhonePermission()) {
                    getView().askPermissions(new String[]{Manifest.permission.READ_PHONE_STATE});
                    // Nothing is sent on this path; the registration has to be submitted again
                    // once the permission is granted.
                    return;
                }
                deviceId = DeviceInfo.getDeviceId();
                preferences.putString("deviceId", deviceId);
            }
        // Assigned only when a request is actually sent, so failed checks leave the values from
        // the previous attempt.
        this.username = username;
        this.invitationCode = invitationCode;

            getView().showLoading();
            service.authenticate(username, deviceId, validationCode, invitationCode).enqueue(this);
        }
    }

    @Override
    public void detachView(boolean viewCreatedForTheFirstTime) {
        super.detachView(viewCreatedForTheFirstTime);
    }

    private boolean hasPhonePermission() {
        // Below API 23 permissions are granted at install, so only API 23 and later need the
        // runtime check.
        return (Build.VERSION.SDK_INT < 23 || (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED));
    }

    @Override
    public void onFailure(Call<AuthResponse> call, Throwable t) {
        if (isViewAttached()) {
            getView().showConnectionError(context.getString(R.string.error_can_not_connect_to_server));
        }
    }

    @Override
    public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
        if (isViewAttached()) {
            if(response != null && response.isSuccessful() && response.body() != null) {
                // A non-empty createAccount value and code 200002 both lead to showCodeStep;
                // they differ only in the showCallerPage flag that is saved.
                if(response.body().getCreateAccount() != null && response.body().getCreateAccount().length() > 0){
                    PreferenceStore.getInstance().putBoolean("showCallerPage", true);
                    getView().showCodeStep(username, invitationCode);
                } else {
                    // With no createAccount value, code 200002 still proceeds to the code step.
                    if(response.body().getCode() == 200002){
                        PreferenceStore.getInstance().putBoolean("showCallerPage", false);
                        getView().showCodeStep(username, invitationCode);
                    } else {
                        // Any other code shows the server's message through both showError and
                        // showConnectionError.
                        getView().showError(response.body().getMessage());
                        getView().showConnectionError(response.body().getMessage());
                    }
                }
            } else {
                // A reply that is not 2xx, or one with no body, is reported as the server not
                // responding.
                getView().showConnectionError(context.getString(R.string.error_server_not_response));
            }
        }
    }
}
