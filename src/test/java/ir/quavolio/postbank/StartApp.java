package ir.quavolio.postbank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.views.MainActivity;
import ir.quavolio.postbank.views.SendCallerCodeActivity;

/**
 * Starts the app as a device would, with Robolectric as the host: the gateway replacement on this
 * machine, the launcher on a fresh install, then again after signing in; prints what each screen
 * shows. Run with: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        MainActivity launcher = home();
        print("launcher on a fresh install", launcher);
        print("then", launch(ir.quavolio.postbank.views.LoginOrRegisterActivity.class));
        signIn("09121234567");
        MainActivity home = home();
        if (home.isFinishing()) {
            // a new account is first asked for its inviter's code; "go to app" skips it
            SendCallerCodeActivity callerCode = launch(SendCallerCodeActivity.class,
                    SendCallerCodeActivity.createIntent(home, "09121234567"));
            print("after sign-in", callerCode);
            click(callerCode, R.id.btn_go_to_app);
            home = home();
        }
        print("home", home);
    }

    private static void print(String title, android.app.Activity activity) {
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println("== " + title + ": " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : "") + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
