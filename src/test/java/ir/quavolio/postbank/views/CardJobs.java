package ir.quavolio.postbank.views;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.support.AppTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the card jobs' tests share. After sign-in, frames are drawn only as time passes
 * (AppTest.pauseFrames).
 */
abstract class CardJobs extends AppTest {

    void signedIn(String phone) {
        signIn(phone);
        // Sign-in runs with free frames; every screen after it draws only through frame() and
        // waitFor.
        pauseFrames();
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // With frames paused, a click's layout and animation need a frame's time to pass.
        frame();
    }

    /** Waits for the screen to show the message, once earlier ones have gone. */
    static void message(final Activity screen, final String message) {
        // Waits for this exact text, so an earlier message still showing does not count.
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
        // peek leaves the intent queued; started() then takes and checks it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return show(next, started(screen, next));
    }

    /** Types a card's secrets, the expiry as YYMM. */
    static void typeSecrets(Activity screen, String pin, String cvv2, String yymm) {
        type(screen, R.id.edt_second_pass, pin);
        type(screen, R.id.edt_cvv2, cvv2);
        // YYMM: the last two characters are the month.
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
        // With no real screen, the list is measured unbounded and laid out 1000×4000. Only rows
        // within that area get bound.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list;
    }

    static View row(Activity screen, int position) {
        // Null, and so a NullPointerException here, if the row at that position was not bound.
        return list(screen).findViewHolderForAdapterPosition(position).itemView;
    }

    static String row(Activity screen, int position, int id) {
        return ((TextView) row(screen, position).findViewById(id)).getText().toString();
    }

    static int rows(Activity screen) {
        // Counts the adapter's items, bound or not.
        return list(screen).getAdapter().getItemCount();
    }
}
