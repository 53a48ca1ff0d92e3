/*
 * Base class for error callbacks tied to an activity. DialogHelper.dispatchError calls its
 * package-private dialog methods and the subclass's onError. An expired session clears stored
 * preferences through resetPreservingIntro and the data service, then shows a dialog whose only
 * button sends the user to login in a new task. The invitation-code dialog sends the user to the
 * profile screen instead.
 */
package ir.quavolio.postbank.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.database.DataSource.DataService;
import ir.quavolio.postbank.views.LoginOrRegisterActivity;
import ir.quavolio.postbank.views.ProfileActivity;

public abstract class ErrorHandler {
    Activity activity;
    DataService dataService;

    public ErrorHandler(Activity activity, DataService dataService) {
        this.activity = activity;
        this.dataService = dataService;
    }


    private void clearSession(){
        PreferenceStore.getInstance().resetPreservingIntro();
        dataService.clearAll();
    }

    private void redirectToLogin(){
        Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the existing task, so Back from the login
        // screen cannot return to screens from the ended session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    void showTokenExpiredDialog(){
        // The session is cleared as soon as the dialog is built, so stored data is already gone
        // while the dialog waits for a tap. The click clears it again before navigating.
        clearSession();

        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // The dialog is not cancelable, so Back or a tap outside cannot dismiss it, and the button
        // is the only way out.
        dialog.setCancelable(false);
        dialog.setMessage(PostbankApplication.getInstance().getString(R.string.token_expire_login_again));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, PostbankApplication.getInstance().getString(R.string.login_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearSession();
                // The application's current activity may differ from activity, so both are
                // finished: that one here, and activity inside redirectToLogin.
                if (PostbankApplication.getCurrentActivity() != null) {
                    PostbankApplication.getCurrentActivity().finish();
                }
                redirectToLogin();
            }
        });
        dialog.show();
    }

    protected abstract void onError(String message);

    void showInvitationCodeDialog(){
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setCancelable(false);
        dialog.setMessage(PostbankApplication.getInstance().getString(R.string.must_enter_parent_invitation_code));
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, PostbankApplication.getInstance().getString(R.string.enter_parent_invitation_code), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(PostbankApplication.getInstance().getApplicationContext(), ProfileActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        dialog.show();
    }
}
