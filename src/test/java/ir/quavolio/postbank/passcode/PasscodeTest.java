/*
 * Drives the passcode screens in Robolectric. It covers setting a passcode twice, directly or from
 * settings, refusing a mismatch, unlocking at start, and locking again after the app went to the
 * background. Every screen opened through show is kept in the shown list, so toBackground can
 * pause and stop them all. That makes the next screen count as the app coming back to the
 * foreground. The lock helper pulls intents that the application started until it finds the lock
 * screen. Enter types the digits into the passcode view one at a time.
 */
package ir.quavolio.postbank.passcode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.settings.SettingActivity;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.views.CheckPasscodeActivity;
import ir.quavolio.postbank.views.MainActivity;
import ir.quavolio.postbank.views.SetPasscodeActivity;
import ir.quavolio.postbank.widgets.PassCodeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Setting the passcode in settings, and the lock when the app comes to the foreground. */
public class PasscodeTest extends AppTest {

    /**
     * Controllers of the screens shown since the last toBackground, in the order they were shown.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    /** Starts the app once, so its update check hands the keys of the stored passcode over. */
    @Before
    public void start() {
        final MainActivity home = show(MainActivity.class);
        // Waits until the main screen finishes on its own before the test goes on.
        waitUntil(() -> home.isFinishing());
        // Stopping everything here means each test's first screen counts as a return to the
        // foreground.
        toBackground();
    }

    @Test
    public void settingsSetAndRemoveThePasscode() {
        SettingActivity settings = show(SettingActivity.class);
        // The remove option stays hidden while no passcode is stored.
        assertFalse(visible(settings, R.id.txt_remove_passcode));
        click(settings, R.id.txt_set_passcode);
        // The request that settings started is run in a real SetPasscodeActivity, and its result
        // code is handed back to settings by hand.
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        SetPasscodeActivity set = show(SetPasscodeActivity.class, request);
        enter(set, "1234");
        enter(set, "1234");
        shadowOf(settings).receiveResult(request, shadowOf(set).getResultCode(), null);
        assertEquals(settings.getString(R.string.passcode_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(settings.getString(R.string.change_passcode), text(settings, R.id.txt_set_passcode));
        click(settings, R.id.txt_remove_passcode);
        // After removal, the stored passcode reads as empty.
        assertEquals("", PreferenceStore.getInstance().getString("passcode"));
        assertFalse(visible(settings, R.id.txt_remove_passcode));
    }

    @Test
    public void aPasscodeEnteredTwiceIsStoredEncrypted() {
        SetPasscodeActivity set = show(SetPasscodeActivity.class);
        enter(set, "1234");
        assertEquals(set.getString(R.string.enter_passcode_again), text(set, R.id.instruction));
        enter(set, "1234");
        assertTrue(set.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        assertEquals("1234", PreferenceStore.getInstance().getString("passcode"));
        // The store returns the plain passcode, but no raw value in the data preferences file
        // equals it, so it is not written there in plain form.
        assertFalse(app.getSharedPreferences("data", Context.MODE_PRIVATE).getAll().containsValue("1234"));
    }

    @Test
    public void twoDifferentEntriesStartOver() {
        SetPasscodeActivity set = show(SetPasscodeActivity.class);
        enter(set, "1234");
        enter(set, "5678");
        // A mismatch shows a toast and returns the prompt to the first step without finishing the
        // screen.
        assertEquals(set.getString(R.string.passcode_not_equal), ShadowToast.getTextOfLatestToast());
        assertEquals(set.getString(R.string.enter_passcode), text(set, R.id.instruction));
        assertFalse(set.isFinishing());
        // After the reset, a fresh matching pair is accepted.
        enter(set, "4321");
        enter(set, "4321");
        assertEquals("4321", PreferenceStore.getInstance().getString("passcode"));
    }

    @Test
    public void theAppStartsLockedWithAStoredPasscode() {
        PreferenceStore.getInstance().putString("passcode", "1234");
        // a new process: the keys come again with the update check
        app.setApiSecret(null);
        app.setEncryptionKey(null);
        final MainActivity home = show(MainActivity.class);
        waitUntil(() -> home.isFinishing());
        // The lock screen is only looked for once the main screen has finished.
        CheckPasscodeActivity lock = lock();
        enter(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aWrongPasscodeIsRefused() {
        PreferenceStore.getInstance().putString("passcode", "1234");
        show(SettingActivity.class);
        CheckPasscodeActivity lock = lock();
        enter(lock, "1243");
        assertEquals(lock.getString(R.string.passcode_wrong), text(lock, R.id.instruction));
        // A wrong entry clears the digits typed so far.
        assertEquals("", text(lock, R.id.passcode_view));
        assertFalse(lock.isFinishing());
    }

    @Test
    public void theLockComesBackAfterTheAppWentToTheBackground() {
        PreferenceStore.getInstance().putString("passcode", "1234");
        show(SettingActivity.class);
        // Unlocks once; the next screen opened while nothing was stopped must not start another
        // lock.
        enter(lock(), "1234");
        show(SettingActivity.class);
        assertNull("no lock while the app stays in front", lock());
        // Only after every screen stops does opening settings bring the lock back.
        toBackground();
        show(SettingActivity.class);
        assertFalse(lock().isFinishing());
    }

    /** The lock screen the application started, shown; null when none was started. */
    private CheckPasscodeActivity lock() {
        // Each getNextStartedActivity call consumes one intent, so intents for other screens
        // queued before the lock are dropped.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(CheckPasscodeActivity.class.getName())) {
                // The lock is built from the very intent the application started, so any extras it
                // carries reach the screen.
                return show(CheckPasscodeActivity.class, intent);
            }
        }
        return null;
    }

    /** Types the digits one by one, as on the keypad. */
    private static void enter(Activity screen, String digits) {
        // Each digit is appended as a one-character string, the way a keypad press would add it.
        for (char digit : digits.toCharArray()) {
            ((PassCodeView) screen.findViewById(R.id.passcode_view)).append(String.valueOf(digit));
        }
        idle();
    }

    private <T extends Activity> T show(Class<T> screen) {
        return show(screen, new Intent(app, screen));
    }

    private <T extends Activity> T show(Class<T> screen, Intent intent) {
        // setup takes the screen through create, start and resume, so its views exist and are
        // visible before the test touches them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** Every screen stops, as when the user leaves the app. */
    private void toBackground() {
        for (ActivityController<?> controller : shown) {
            // Pause comes before stop, in the order the platform uses when a screen leaves the
            // foreground.
            controller.pause().stop();
        }
        // Cleared so a later call does not pause and stop these screens a second time.
        shown.clear();
    }
}
