/*
 * Sets up process-wide state when the Android application starts: it registers itself with
 * ForegroundDetector, starts Crashlytics, installs a crash handler and overrides the fonts. The
 * singleton instance and the current activity live in static fields, which the crash handler and
 * other code read. Passcode gating runs through passcodeChecked: onBackground clears it,
 * onForeground opens CheckPasscodeActivity while it is false and a passcode is stored, and
 * setPasscodeChecked sets it again.
 */
package ir.quavolio.postbank;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.session.font.FontOverrider;
import ir.quavolio.postbank.views.CheckPasscodeActivity;

public class PostbankApplication extends Application implements ForegroundDetector.ForegroundListener {

    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static PostbankApplication instance;
    /**
     * Only setCurrentActivity changes this, and it stays null until the first call.
     */
    private static Activity currentActivity;
    /**
     * Holds whatever default handler was in place just before crashHandler was installed, so
     * crashHandler can pass each crash on to it.
     */
    private static Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Becomes false on every move to the background, and only setPasscodeChecked sets it to true.
     * Until then, each return to the foreground shows the passcode screen again.
     */
    boolean passcodeChecked;
    private String apiSecret;
    private String encryptionKey;


    public static PostbankApplication getInstance() {
        return instance;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The three FontOverrider calls map the SERIF, SANS_SERIF and DEFAULT typefaces to the same
     * bundled font.
     */
    private void initFonts() {
        final Configuration configuration = getBaseContext().getResources().getConfiguration();

        FontOverrider.overrideFont(getApplicationContext(), "SERIF", "fonts/iransans.ttf");
        FontOverrider.overrideFont(getApplicationContext(), "SANS_SERIF", "fonts/iransans.ttf");
        FontOverrider.overrideFont(getApplicationContext(), "DEFAULT", "fonts/iransans.ttf");

        // Reapplies the configuration read before the overrides, using the current display
        // metrics.
        getBaseContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
    }

    @Override
    public void onBackground() {
        passcodeChecked = false;
    }

    @Override
    public void onForeground() {
        if (passcodeChecked) return;
        // An empty stored passcode means none is set, so the app returns to the foreground without
        // a check.
        if (PreferenceStore.getInstance().getString("passcode").length() > 0) {
            Intent i = CheckPasscodeActivity.createIntent(this, false, true);
            startActivity(i);
        }
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setPasscodeChecked(boolean passcodeChecked) {
        this.passcodeChecked = passcodeChecked;
    }

    public DataSource.DataService createDataService() {
        return new DatabaseHelper(this);
    }

    public String getApiSecret() {
        // A null and an empty secret both fall back to the built-in value, so this never returns
        // null.
        if (apiSecret == null || apiSecret.length() == 0) {
            return "API_SECRET_PLACEHOLDER";
        } else {
            return apiSecret;
        }
    }

    public String getEncryptionKey() {
        // The same fallback as getApiSecret: a null or empty key gives the built-in value.
        if (encryptionKey == null || encryptionKey.length() == 0) {
            return "ENCRYPTION_KEY_PLACEHOLDER";
        } else {
            return encryptionKey;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The detector is initialised before this object is added as its listener.
        ForegroundDetector.init(this);
        ForegroundDetector.getInstance(this).addListener(this);
        instance = this;
        Fabric.with(this, new Crashlytics());
        // The handler that is default after Fabric.with has run is saved before crashHandler
        // replaces it, so crashHandler chains to that saved handler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        initFonts();
    }

    // Sends the user to the home screen, then hands the crash to the previous handler
    private static Thread.UncaughtExceptionHandler crashHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable ex) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // With no tracked activity, the application context starts the home intent, and
            // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-activity context.
            // Otherwise the current activity is finished and then launches the home intent.
            if (currentActivity == null) {
                getInstance().startActivity(intent);
            } else {
                currentActivity.finish();
                currentActivity.startActivity(intent);
            }
            // Passing the crash to the saved handler keeps the usual crash processing after the
            // home screen is shown.
            defaultExceptionHandler.uncaughtException(t, ex);
        }
    };

}
