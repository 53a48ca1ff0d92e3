package ir.quavolio.postbank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.views.LoginOrRegisterActivity;
import ir.quavolio.postbank.views.MainActivity;

/**
 * Starts the app as a device would, with Robolectric as the host: the gateway replacement on this
 * machine, the launcher on a fresh install, then again after signing in; prints what each screen
 * shows. Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        // With no phone this is a fresh install, and the launcher hands over to sign-up.
        MainActivity launcher = home();
        print("launcher on a fresh install", launcher);
        LoginOrRegisterActivity signUp = launch(LoginOrRegisterActivity.class,
                started(launcher, LoginOrRegisterActivity.class));
        print("then", signUp);
        click(signUp, R.id.btn_start);
        print("after the intro", signUp);
        // signs in with the SMS code; a new account's inviter's code step is passed with "go to app"
        print("home after sign-in", home("09121234567").get());
    }

    private static void print(String title, android.app.Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        // "(finished)" marks a screen that closed itself, such as a launcher that moved on.
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + text);
    }

    private static void collect(View view, StringBuilder text) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // A view's text is printed. Its hint is printed, in brackets, only when the text is empty.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            text.append("\n  [").append(((TextView) view).getHint()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
