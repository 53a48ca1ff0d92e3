/*
 * Routes a server error code to the matching dialog on an ErrorHandler, falling back to a plain
 * error message.
 */
package ir.quavolio.postbank.helpers;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;

public class DialogHelper {

    // 200001-200003 end the session, 200011 asks for the parent invitation code
    public static void dispatchError(int code, String error, ErrorHandler callback) {
        // Any other code shows the given error, or the generic server-not-responding text when
        // that error is null.
        if (code == 200001) {
            callback.showTokenExpiredDialog();
        } else if (code == 200011) {
            callback.showInvitationCodeDialog();
        } else if (code == 200002 || code == 200003) {
            callback.showTokenExpiredDialog();
        } else if (error != null) {
            callback.onError(error);
        } else {
            callback.onError(PostbankApplication.getInstance().getString(R.string.error_server_not_response));
        }
    }
}
