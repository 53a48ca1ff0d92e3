package ir.quavolio.postbank.widgets;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import ir.quavolio.postbank.PostbankApplication;

/**
 * Shows a short message on a screen: a snackbar on the given view, or on the current screen when
 * the view is null; a toast when no screen is showing.
 */
public class MessageDialogs {

    public static void show(View root, String message) {
        Activity activity = PostbankApplication.getCurrentActivity();
        // A given root always wins. A null root falls back to the current screen's content view.
        if (root == null && activity != null) {
            root = activity.findViewById(android.R.id.content);
        }
        if (root != null) {
            Snackbar.make(root, message, Snackbar.LENGTH_LONG).show();
        } else {
            // The application context works when no screen is registered.
            Toast.makeText(PostbankApplication.getInstance(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as show.
     */
    public static void showMessage(View root, String message) {
        show(root, message);
    }
}
