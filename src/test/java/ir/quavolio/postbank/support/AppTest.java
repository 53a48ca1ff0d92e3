package ir.quavolio.postbank.support;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.design.R;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import gateway.GatewayServer;
import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.views.LoginOrRegisterActivity;
import ir.quavolio.postbank.views.MainActivity;
import ir.quavolio.postbank.views.SendCallerCodeActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the gateway replacement on this machine, the host's part of a device
 * (signature, device id, permissions, Tehran's time zone), and waiting for the gateway's replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Static: started once and kept for every test that follows.
     */
    protected static GatewayServer gateway;
    protected PostbankApplication app;

    @Before
    public void host() throws Exception {
        if (gateway == null) {
            // Port 0 lets the system pick a free port; url() reports the one picked.
            gateway = GatewayServer.start(0);
        }
        // This is set on every test because a test may point it elsewhere (see the silent gateway
        // in CardTransferTest).
        System.setProperty("gateway.url", gateway.url());
        app = (PostbankApplication) RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // Granted up front so screens don't stop at a permission request. A test that needs a
        // refusal denies them itself.
        shadowApp.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The download test gives the archive this same signature, so the two values must stay
        // equal.
        info.signatures = new Signature[]{new Signature("0123456789abcdef")};
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        // This changes the default for the whole run, not only this test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
    }

    /** Runs the main thread until the condition holds, while replies arrive from the gateway. */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The deadline is 20 s, polled every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                // This runs what the gateway's replies posted to the main thread, then checks.
                ShadowLooper.idleMainLooper();
                if (condition.call()) return;
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test at once instead of being retried.
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /**
     * From here on frames are drawn only as time passes (frame, waitFor): a shown progress ring
     * turns for ever, so frames that ran by themselves would never let the main thread idle. The
     * screens started so far are forgotten, and so is a message an earlier test's screen still
     * holds the snackbar queue for (the library keeps that queue for the whole run).
     */
    protected static void pauseFrames() {
        // Each call removes one started intent, so later started() checks see only new screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        try {
            // The library's static manager is cleared so it is created afresh, dropping any queued
            // or shown message.
            Field queue = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Without this, an endlessly turning progress ring keeps the main looper from ever being
        // idle.
        ShadowChoreographer.setPaused(true);
    }

    /** Lets a frame's time pass: layout and animation. */
    protected static void frame() {
        // 17 ms is about one frame at 60 Hz.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Waits for the condition while time passes a frame at a time (after pauseFrames). */
    protected static void waitFor(final Callable<Boolean> condition) {
        waitUntil(() -> {
            frame();
            return condition.call();
        });
    }

    /** The snackbar's text, once shown (after pauseFrames). */
    protected static String message(final Activity activity) {
        waitFor(() -> snackbar(activity) != null);
        return snackbar(activity);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types as a keyboard does: a character at a time into the field's text, past its filters and watchers. */
    protected static void typeKeys(Activity activity, int id, String text) {
        EditText field = (EditText) activity.findViewById(id);
        // Cleared first so the keys replace the old text instead of adding to it.
        field.setText("");
        for (char key : text.toCharArray()) {
            // Appending one character at a time lets watchers that reformat as the text grows see
            // each step. A single setText would hand them the whole text at once.
            field.getText().append(key);
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The click's posted work runs before the caller looks.
        idle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The text of the snackbar a screen shows (MessageDialogs), or null. */
    protected static String snackbar(Activity activity) {
        idle();
        // R here is the design library's, which is why the app's ids in this class are fully
        // qualified.
        TextView text = (TextView) activity.findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    /** The next screen the given one started, checked and returned. */
    protected static Intent started(Activity activity, Class<? extends Activity> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", not " + screen.getName());
        }
        return intent;
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Signs the phone number in through the sign-up screen, as a user does with the SMS code. */
    protected void signIn(final String phone) {
        // Marks the introduction as seen so launch lands on the sign-up form.
        PreferenceStore.getInstance().putBoolean("userSeeIntroductionPage", true);
        final LoginOrRegisterActivity login = launch(LoginOrRegisterActivity.class);
        type(login, ir.quavolio.postbank.R.id.edt_phoneNo, phone);
        click(login, ir.quavolio.postbank.R.id.btn_register);
        waitUntil(() -> visible(login, ir.quavolio.postbank.R.id.lin_code));
        // The gateway replacement hands out the code it sent to that number.
        type(login, ir.quavolio.postbank.R.id.edt_validation_code, gateway.smsCode(phone));
        click(login, ir.quavolio.postbank.R.id.btn_verify);
        // The sign-up screen finishes once the code is accepted.
        waitUntil(() -> login.isFinishing());
    }

    /** Starts the app as the launcher does and waits for its update check: the home screen shows
     *  its menu, or has moved on to sign-up. */
    protected static MainActivity home() {
        return startHome().get();
    }

    private static ActivityController<MainActivity> startHome() {
        final ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Either the home screen finished (sent on to sign-up or the inviter's code) or its menu
        // is laid out.
        waitUntil(() -> home.get().isFinishing() || home.get().findViewById(ir.quavolio.postbank.R.id.drawer_layout) != null);
        return home;
    }

    /** Signs in and opens the home screen, passing over the inviter's code step with "go to app". */
    protected ActivityController<MainActivity> home(String phone) {
        signIn(phone);
        ActivityController<MainActivity> home = startHome();
        // Finishing right after sign-in means it started the inviter's code screen; started()
        // asserts that.
        if (home.get().isFinishing()) {
            click(launch(SendCallerCodeActivity.class, started(home.get(), SendCallerCodeActivity.class)),
                    ir.quavolio.postbank.R.id.btn_go_to_app);
            // Started again: the first home screen has finished.
            home = startHome();
        }
        return home;
    }
}
