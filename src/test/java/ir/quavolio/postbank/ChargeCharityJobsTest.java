/*
 * Drives the top-up, PIN-charge and charity screens end to end against the test gateway. Most
 * tests sign in a fresh phone number and pause frames, then fill a selection screen and launch the
 * card form from the intent it started. They pay and read the receipt rows by their titles. The
 * failure cases check that local validation messages appear at once, that gateway errors are
 * waited for, and that no next screen is started.
 */
package ir.quavolio.postbank;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.support.Payments;
import ir.quavolio.postbank.views.ChargeActivity;
import ir.quavolio.postbank.views.CharityPaymentActivity;
import ir.quavolio.postbank.views.SelectChargeActivity;
import ir.quavolio.postbank.views.SelectCharityActivity;
import ir.quavolio.postbank.views.TransactionResultActivity;

import static ir.quavolio.postbank.support.Payments.delivered;
import static ir.quavolio.postbank.support.Payments.laidOut;
import static ir.quavolio.postbank.support.Payments.receiptRow;
import static ir.quavolio.postbank.support.Payments.typeCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mobile top-up, PIN charge and charity (issue 12). */
public class ChargeCharityJobsTest extends AppTest {

    /** The charge screen (menu): the phone typed, or the PIN tab chosen, then "next". */
    private SelectChargeActivity choose(String phone) {
        SelectChargeActivity select = launch(SelectChargeActivity.class);
        // A null phone is the PIN-charge case, so the first tab is selected and no number is
        // typed.
        if (phone == null) {
            ((TabLayout) select.findViewById(R.id.tab_layout)).getTabAt(0).select();
        } else {
            type(select, R.id.edt_phoneNo, phone);
        }
        click(select, R.id.fab_charge);
        return select;
    }

    /** Pays on a card form screen with the first card and opens the receipt it starts. */
    private static Activity pay(final Activity screen, int button) {
        // This card number passes the screen's own card check, while the same number ending in 8,
        // used later in this class, does not.
        typeCard(screen, "6277601234567897", "1234", "123", "0608");
        click(screen, button);
        // Payment answers asynchronously, so the receipt intent is read only once the screen has
        // started something.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return launch(TransactionResultActivity.class, delivered(started(screen, TransactionResultActivity.class)));
    }

    private String row(Activity receipt, int title) {
        // Rows are matched by their visible title text, so the title is first resolved from its
        // string resource.
        return receiptRow(receipt, app.getString(title)).getText().toString();
    }

    @Test
    public void directTopup() {
        signIn("09350001011");
        pauseFrames();
        SelectChargeActivity select = choose("09121234567");
        // The card form is launched from the intent the selection screen started, and it is laid
        // out before any typing.
        Activity receipt = pay(laidOut(launch(ChargeActivity.class, started(select, ChargeActivity.class))), R.id.fab_pay);
        assertEquals(app.getString(R.string.hamrah_aval), row(receipt, R.string.lable_operator_name));
        assertEquals("09121234567", row(receipt, R.string.mobile));
        // The amount is shown with thousands separators and the rial suffix string, so 100000
        // reads as 100,000 followed by that suffix.
        assertEquals("100,000" + app.getString(R.string.rial), row(receipt, R.string.amount));
        // Only the shape of the reference code is fixed: exactly twelve digits.
        assertTrue(row(receipt, R.string.lable_refrence_code).matches("\\d{12}"));
    }

    @Test
    public void pinChargeShownAndCopied() {
        signIn("09350001012");
        pauseFrames();
        SelectChargeActivity select = choose(null);
        Activity receipt = pay(laidOut(launch(ChargeActivity.class, started(select, ChargeActivity.class))), R.id.fab_pay);
        assertEquals(app.getString(R.string.irancel), row(receipt, R.string.lable_operator_name));
        // This receipt row has no string-resource title here, so it is found by its literal text.
        TextView pin = receiptRow(receipt, "رمز شارژ");
        assertTrue(pin.getText().toString().matches("\\d{16}"));
        // Tapping the PIN row copies its text to the system clipboard, which is read back through
        // the first clip item.
        pin.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(pin.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void donateToACharity() {
        signIn("09350001013");
        pauseFrames();
        final SelectCharityActivity select = launch(SelectCharityActivity.class);
        // The next button stays disabled until the charity list has loaded, so the picker value is
        // set only after that.
        waitFor(() -> select.findViewById(R.id.fab_next).isEnabled());
        ((NumberPicker) select.findViewById(R.id.number_picker)).setValue(1);
        type(select, R.id.edt_amount, "50000");
        click(select, R.id.fab_next);
        CharityPaymentActivity charity = laidOut(launch(CharityPaymentActivity.class, started(select, CharityPaymentActivity.class)));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the pay tap fails locally with the connectivity message. The
        // saved network info is restored right after, so the later requests can go out.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(charity, R.id.fab_pay);
        assertEquals(app.getString(R.string.error_check_internet_connection), message(charity));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Waiting for the connectivity snackbar to close means the snackbar read below belongs to
        // the next tap.
        waitFor(() -> snackbar(charity) == null);
        typeCard(charity, "6277601234567898", "1234", "123", "0608");
        click(charity, R.id.fab_pay);
        // On this screen the card-check message is waited for as a snackbar, while the charge
        // screen shows it as a message at once.
        waitFor(() -> app.getString(R.string.validation_enter_card_number_invalid).equals(snackbar(charity)));
        // pay types the accepted card over the rejected one before tapping again.
        Activity receipt = pay(charity, R.id.fab_pay);
        assertEquals("جمعیت هلال احمر", row(receipt, R.string.title_charity));
        assertEquals("50,000" + app.getString(R.string.rial), row(receipt, R.string.amount));
        assertTrue(row(receipt, R.string.lable_refrence_code).matches("\\d{12}"));
    }

    @Test
    public void phoneNumberChecks() {
        pauseFrames();
        // Ten digits instead of eleven are refused on the spot, and nothing is started.
        SelectChargeActivity select = choose("0912123456");
        assertEquals(app.getString(R.string.messgae_phone_no_invalid), message(select));
        assertNull(shadowOf(select).peekNextStartedActivity());
        // An eleven-digit number with the 0990 prefix is accepted and leads on to the charge
        // screen.
        started(choose("09901234567"), ChargeActivity.class);
    }

    @Test
    public void contactsOpenOnceAllowed() {
        pauseFrames();
        // Contacts start out denied, so the tap must request the permission before any picker can
        // open.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        SelectChargeActivity select = launch(SelectChargeActivity.class);
        click(select, R.id.img_select_contacts);
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(select).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(select).getNextStartedActivityForResult(); // the system's permission dialog
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission result is fed back by hand, using the request code the activity itself
        // used.
        select.onRequestPermissionsResult(shadowOf(select).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Only after the grant does the screen start the contact picker.
        assertEquals(Intent.ACTION_PICK, shadowOf(select).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void badCardOrFailedPayment() {
        signIn("09350001014");
        pauseFrames();
        final ChargeActivity charge = laidOut(launch(ChargeActivity.class, started(choose("09121234567"), ChargeActivity.class)));
        typeCard(charge, "6277601234567898", "1234", "123", "0608");
        click(charge, R.id.fab_pay);
        // No wait is needed here: the card check fails before any request is sent.
        assertEquals(app.getString(R.string.validation_enter_card_number_invalid), message(charge));
        typeCard(charge, "6277601234567897", "9999", "123", "0608");
        click(charge, R.id.fab_pay);
        // A wrong card PIN, 9999, passes the local checks and is refused only in the gateway's
        // reply, so that message is waited for.
        waitFor(() -> "رمز کارت نادرست است".equals(message(charge)));
        assertNull(shadowOf(charge).peekNextStartedActivity());
    }

    @Test
    public void expiredSessionOnTheCharityList() {
        signIn("09350001015");
        pauseFrames();
        // Overwriting the stored token makes the charity list's request carry a value it cannot
        // use, which ends in the log-in-again dialog.
        PreferenceStore.getInstance().putString("jetToken", "expired");
        launch(SelectCharityActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(app.getString(R.string.token_expire_login_again),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
