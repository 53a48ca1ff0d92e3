package ir.quavolio.postbank.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.support.AppTest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the card jobs' tests share. After sign-in, frames are drawn only as time passes: a shown
 * progress ring turns for ever, so frames that run by themselves would never let the main thread
 * idle. Time passes a frame at a time while a test waits.
 */
abstract class CardJobs extends AppTest {

    void signedIn(String phone) {
        signIn(phone);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens sign-in started are not the ones a test waits for
        }
        ShadowChoreographer.setPaused(true);
        try {
            // a message an earlier test's screen still holds the bar for would hold this test's back
            Field messages = Class.forName("android.support.design.widget.SnackbarManager").getDeclaredField("sSnackbarManager");
            messages.setAccessible(true);
            messages.set(null, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
    }

    /** Draws frames until the condition holds, while replies arrive from the gateway. */
    static void waitFor(Callable<Boolean> condition) {
        try {
            for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
                frame();
                if (condition.call()) return;
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        frame();
    }

    /** Waits for the screen to show the message, once earlier ones have gone. */
    static void message(final Activity screen, final String message) {
        waitFor(() -> message.equals(snackbar(screen)));
    }

    /** Shows a screen and draws its first frame. */
    static <T extends Activity> T show(Class<T> screen, Intent intent) {
        T shown = launch(screen, intent);
        frame();
        return shown;
    }

    /** Waits for the screen to start the given one, then shows it. */
    static <T extends Activity> T next(final Activity screen, Class<T> next) {
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return show(next, started(screen, next));
    }

    /** Types a card's secrets, the expiry as YYMM. */
    static void typeSecrets(Activity screen, String pin, String cvv2, String yymm) {
        type(screen, R.id.edt_second_pass, pin);
        type(screen, R.id.edt_cvv2, cvv2);
        type(screen, R.id.edt_exp_date_month, yymm.substring(2));
        type(screen, R.id.edt_exp_date_year, yymm.substring(0, 2));
    }

    /** The transfer's confirm screen, as the entry screen starts it, once sent. */
    CashTransferActivity transfer(String source, String destination, String amount, String pin, String cvv2, String yymm) {
        CashTransferActivity transfer = show(CashTransferActivity.class,
                CashTransferActivity.createIntent(app, "رضا کریمی", source, destination, amount));
        typeSecrets(transfer, pin, cvv2, yymm);
        tap(transfer, R.id.fab_transfer_cash);
        return transfer;
    }

    /** The list of a screen, laid out, with its rows' views bound. */
    static RecyclerView list(Activity screen) {
        frame();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rcl_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static View row(Activity screen, int position) {
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    static String row(Activity screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    static int rows(Activity screen) {
        return list(screen).getAdapter().getItemCount();
    }
}
