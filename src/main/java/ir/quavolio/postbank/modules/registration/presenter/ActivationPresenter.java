/*
 * Drives the activation-code screen. resendCode asks the server through activate to send a code,
 * and reports progress with showResending, showCodeSent and hideResending. verify passes the code
 * to authenticate with the presenter itself as callback, so the reply lands in this class's
 * onResponse and onFailure. When the reply carries a non-empty token, saveUserSession stores
 * session values in the application object and PreferenceStore before onVerified runs. Errors go
 * to DialogHelper.dispatchError with a ViewErrorHandler, whose messages reach showCodeError only
 * while a view is attached.
 */
package ir.quavolio.postbank.modules.registration.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.contracts2.EditProfileContract;
import ir.quavolio.postbank.modules.contracts.api.ProfileApi;
import ir.quavolio.postbank.modules.contracts.api.model.ActivationResponse;
import ir.quavolio.postbank.modules.contracts.api.model.AuthResponse;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.api.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter that runs an activation request from resendCode and an authentication request whose
 * AuthResponse it receives itself, since it is also the Retrofit callback.
 */
public class ActivationPresenter extends MvpBasePresenter<EditProfileContract.EditProfileView> implements
    EditProfileContract.EditProfilePresenter, Callback<AuthResponse> {

    /**
     * Used for string lookups and as the context handed to each ViewErrorHandler.
     */
    private Activity activity;
    private PreferenceStore preferences;
    private ProfileApi service;
    /**
     * Holds the username of the latest verify call that got past the checks; saveUserSession
     * writes this value, not one taken from the reply.
     */
    private String username;

    public ActivationPresenter(ProfileApi service, PreferenceStore preferences, Activity activity) {
        this.service = service;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void attachView(EditProfileContract.EditProfileView view) {
        super.attachView(view);
    }

    @Override
    public void resendCode(String username) {
        // When offline no request is made and only showCodeError is shown.
        if (hasInternetConnection()) {
            getView().showResending();
            // The deviceId preference is the one UsernamePresenter writes when it first generates
            // an id.
            service.activate(username, preferences.getString("deviceId"), "YOUR_APP_ID")
                .enqueue(new Callback<ActivationResponse>() {
                    @Override
                    public void onFailure(Call<ActivationResponse> call, Throwable throwable) {
                        // Every callback returns early unless isViewAttached() holds, so no view method runs
                        // when that check fails.
                        if (!isViewAttached()) return;
                        // -1 is passed as the error code wherever no server code exists, as on the
                        // other local failure paths in this file.
                        showResponseError(-1, PostbankApplication.getInstance().getString(R.string.error_can_not_connect_to_server));
                    }

                    @Override
                    public void onResponse(Call<ActivationResponse> call, Response<ActivationResponse> response) {
                        if (!isViewAttached()) return;

                        // A missing response or body is reported as the server not responding, not
                        // as a connection failure.
                        if (response == null || response.body() == null) {
                            showResponseError(-1, PostbankApplication.getInstance().getString(R.string.error_server_not_response));
                            return;
                        }

                        String activationCode = response.body().getActivationCode();
                        // A body without an activation code counts as a server rejection, so the
                        // server's own code and message are shown.
                        if (activationCode == null) {
                            showResponseError(response.body().getCode(), response.body().getMessage());
                        } else {
                            getView().showCodeSent();
                        }
                    }

                    // Shows the error dialog, then calls hideResending so the view leaves
                    // its waiting state on every failure path.
                    private void showResponseError(int errorCode, String errorMessage) {
                        DialogHelper.dispatchError(errorCode, errorMessage, new ViewErrorHandler(activity));
                        getView().hideResending();
                    }
                });
        } else {
            getView().showCodeError(activity.getString(R.string.error_check_internet_connection));
        }
    }

    @Override
    public void verify(String username, String activationCode, String invitationCode) {
        // Delegates directly; all checks and the request are in requestVerification.
        requestVerification(username, activationCode, invitationCode);
    }

    private void requestVerification(String username, String activationCode, String invitationCode) {
        // A null activationCode skips this check; only a non-null value that fails isNotEmpty is
        // rejected.
        if (activationCode != null && !Validators.isNotEmpty(activationCode)) {
            getView().showCodeError(activity.getString(R.string.validation_message_enter_validation_code));
        } else if (hasInternetConnection()) {
            // Stored before the request so that saveUserSession can read it when the reply
            // arrives.
            this.username = username;
            getView().showVerifying();
            final String deviceId = preferences.getString("deviceId");
            // Passing this makes the onResponse and onFailure methods below the handlers for this
            // call.
            service.authenticate(username, deviceId, activationCode, invitationCode).enqueue(this);
        } else {
            getView().showCodeError(activity.getString(R.string.error_check_internet_connection));
        }
    }

    @Override
    public void detachView(boolean viewCreatedForTheFirstTime) {
        super.detachView(viewCreatedForTheFirstTime);
    }

    @Override
    public void onFailure(Call<AuthResponse> call, Throwable t) {
        // A connection failure reaches the user twice: inline through showVerifyError and as a
        // dialog.
        if (isViewAttached()) {
            getView().showVerifyError(activity.getString(R.string.error_can_not_connect_to_server));
            DialogHelper.dispatchError(-1, activity.getString(R.string.error_can_not_connect_to_server), new ViewErrorHandler(activity));
        }
    }

    @Override
    public void onResponse(Call<AuthResponse> call, Response<AuthResponse> response) {
        if (isViewAttached()) {
            // The token must be non-null and non-empty; an empty token "" with a body falls to the
            // next branch, which shows the body's code and message.
            if (response != null && response.body() != null && response.body().getToken() != null
                && response.body().getToken().length() != 0) {
                saveUserSession(response);
                getView().onVerified();
            } else if (response != null && response.body() != null) {
                DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new ViewErrorHandler(activity));
                getView().showVerifyError(response.body().getMessage());
            } else {
                DialogHelper.dispatchError(-1, activity.getString(R.string.error_server_not_response), new ViewErrorHandler(activity));
                getView().showVerifyError(activity.getString(R.string.error_server_not_response));
            }
        }
    }

    /**
     * Callers must have checked that the body is non-null. The iv and vrl values go to the
     * application object, and the rest go to preferences.
     */
    private void saveUserSession(Response<AuthResponse> response) {
        PostbankApplication.getInstance().setApiSecret(response.body().getIv());
        PostbankApplication.getInstance().setEncryptionKey(response.body().getVrl());
        preferences.putString("jetToken", response.body().getToken());
        preferences.putString("username", username);
        preferences.putString("invitationCode", response.body().getInvitationCode());
        preferences.putString("firstName", response.body().getFirstName());
        preferences.putString("lastName", response.body().getLastName());
        preferences.putString("role", response.body().getRole());
        // The reply's parent value is stored under the key "code".
        preferences.putString("code", response.body().getParent());
        // Stored inverted: an invited user gets false, and a user who is not invited gets true.
        preferences.putBoolean("showCallerPage", !response.body().isInvited());
    }

    private boolean hasInternetConnection() {
        return NetworkUtils.isConnected();
    }

    /**
     * An inner class, so onError can check the presenter's current view; a fresh instance with its
     * own data service is built for each dispatch.
     */
    private class ViewErrorHandler extends ErrorHandler {
        public ViewErrorHandler(Activity context) {
            super(context, PostbankApplication.getInstance().createDataService());
        }

        @Override
        protected void onError(String message) {
            if (!isViewAttached()) return;
            getView().showCodeError(message);
        }
    }
}
