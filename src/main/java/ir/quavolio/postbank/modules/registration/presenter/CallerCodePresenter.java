/*
 * Checks a caller code and submits it through invite with the stored jetToken and deviceId, with
 * the presenter acting as its own Retrofit callback. The checks run in order: empty, shorter than
 * four characters, then offline. Each failed check shows a message and sends nothing. A reply
 * carrying an invitation code clears the showCallerPage preference and calls onCallerCodeAccepted.
 * Every other outcome is reported through DialogHelper, with a handler that writes to
 * showSendError.
 */
package ir.quavolio.postbank.modules.registration.presenter;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.contracts2.ActivationContract;
import ir.quavolio.postbank.modules.contracts.api.ProfileApi;
import ir.quavolio.postbank.modules.contracts.api.model.InvitationResponse;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.helpers.DialogHelper;
import ir.quavolio.postbank.helpers.ErrorHandler;
import ir.quavolio.postbank.api.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallerCodePresenter extends MvpBasePresenter<ActivationContract.ActivationView> implements
    ActivationContract.ActivationPresenter, Callback<InvitationResponse> {

    private Activity activity;
    private PreferenceStore preferences;
    private ProfileApi service;

    public CallerCodePresenter(ProfileApi service, PreferenceStore preferences, Activity activity) {
        this.service = service;
        this.preferences = preferences;
        this.activity = activity;
    }

    @Override
    public void attachView(ActivationContract.ActivationView view) {
        super.attachView(view);
    }

    @Override
    public void sendCallerCode(String username, String callerCode) {
        if (callerCode == null || callerCode.length() == 0) {
            getView().showMessage(activity.getString(R.string.lable_enter_caller_code));
        } else if (callerCode.length() < 4) {
            getView().showMessage(activity.getString(R.string.caller_code_invalid));
        } else if (!NetworkUtils.isConnected()) {
            getView().showMessage(activity.getString(R.string.error_check_internet_connection));
        } else {
            // showSending is called as the request starts, before any reply arrives.
            getView().showSending();
            // jetToken is the token ActivationPresenter.saveUserSession stored after verification.
            service.invite(username, preferences.getString("jetToken"),
                preferences.getString("deviceId"), "YOUR_APP_ID", callerCode).enqueue(this);
        }
    }

    @Override
    public void detachView(boolean viewCreatedForTheFirstTime) {
        super.detachView(viewCreatedForTheFirstTime);
    }

    @Override
    public void onFailure(Call<InvitationResponse> call, Throwable t) {
        // A transport failure is reported only through the dialog path, with -1 as the code.
        if (isViewAttached()) {
            DialogHelper.dispatchError(-1, activity.getString(R.string.error_can_not_connect_to_server), new ViewErrorHandler(activity));
        }
    }

    @Override
    public void onResponse(Call<InvitationResponse> call, Response<InvitationResponse> response) {
        if (!isViewAttached()) return;

        // Success needs a 2xx status, a body and a non-null invitation code; a reply that is not
        // 2xx goes to the last branch with the connection message.
        if (response != null && response.isSuccessful() && response.body() != null && response.body()
            .getInvitationCode() != null) {
            // Setting the flag to false records that the caller code has been accepted.
            PreferenceStore.getInstance().putBoolean("showCallerPage", false);
            getView().onCallerCodeAccepted();
        } else if (response != null && response.isSuccessful() && response.body() != null) {
            // A successful body without an invitation code is a server rejection, shown with the
            // server's code and message.
            DialogHelper.dispatchError(response.body().getCode(), response.body().getMessage(), new ViewErrorHandler(activity));
        } else {
            DialogHelper.dispatchError(-1, activity.getString(R.string.error_can_not_connect_to_server), new ViewErrorHandler(activity));
        }
    }

    private class ViewErrorHandler extends ErrorHandler {
        public ViewErrorHandler(Activity context) {
            super(context, PostbankApplication.getInstance().createDataService());
        }

        @Override
        protected void onError(String message) {
            // Error text goes to showSendError, and is skipped unless isViewAttached() holds.
            if (!isViewAttached()) return;
            getView().showSendError(message);
        }
    }
}
