package ir.quavolio.postbank.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import ir.quavolio.postbank.ForegroundDetector;
import ir.quavolio.postbank.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the payment jobs share: frames drawn only when a test asks (a payment button's progress
 * ring may spin for ever, and frames that run by themselves would then never let the main thread
 * idle), waiting while time passes, messages, typing a card, a started screen's intent as the
 * system hands it over, and reading a receipt row.
 */
public final class Payments {

    private Payments() {
    }

    /**
     * Call as a test starts, after signing in: forgets the screens sign-in started and any snackbar
     * an earlier test left showing (its queue is the library's, kept for the whole run), and has
     * frames drawn only on request.
     */
    public static void begin() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
        try {
            Field queue = Snackbar.class.getClassLoader().loadClass("android.support.design.widget.SnackbarManager")
                    .getDeclaredField("sSnackbarManager");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Call as a test ends: its screens stay started, so the app's count of started screens goes,
     * as it would with the app's process, before the next test starts the app.
     */
    public static void end() throws ReflectiveOperationException {
        Field detector = ForegroundDetector.class.getDeclaredField("instance");
        detector.setAccessible(true);
        detector.set(null, null);
    }

    /** Draws the next frame: lays out the screens. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Waits for the condition while time passes: replies reach a screen as its time goes on. */
    public static void waitFor(final Callable<Boolean> condition) {
        AppTest.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return condition.call();
            }
        });
    }

    /** The message the screen shows within a second, or null. */
    public static String message(Activity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return AppTest.snackbar(screen);
    }

    /** The screen, once laid out. */
    public static <T extends Activity> T laidOut(T screen) {
        frame();
        return screen;
    }

    /** Types a card as a user does: number, PIN, CVV2 and expiry (YYMM). */
    public static void typeCard(Activity screen, String pan, String pin, String cvv2, String expiry) {
        ((EditText) screen.findViewById(R.id.edt_card_no)).setText(pan);
        ((EditText) screen.findViewById(R.id.edt_second_pass)).setText(pin);
        ((EditText) screen.findViewById(R.id.edt_cvv2)).setText(cvv2);
        ((EditText) screen.findViewById(R.id.edt_exp_date_month)).setText(expiry.substring(2));
        ((EditText) screen.findViewById(R.id.edt_exp_date_year)).setText(expiry.substring(0, 2));
    }

    /** The intent written to a parcel and read back, as it crosses to the started screen. */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(Payments.class.getClassLoader());
        return copy;
    }

    /** The value view of the receipt row with that title, or null. */
    public static TextView receiptRow(Activity receipt, String title) {
        frame();
        RecyclerView list = (RecyclerView) receipt.findViewById(R.id.rcl_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.txt_title)).getText().toString())) {
                return (TextView) row.findViewById(R.id.txt_value);
            }
        }
        return null;
    }
}
