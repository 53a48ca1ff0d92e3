/*
 * Covers bills from the main menu against the test gateway. Most tests sign in a new phone number,
 * open the bill screen through a home menu item, type or scan a bill id and a pay id into a list
 * row, and wait for the amount the lookup fills in. The ids are built by check and the two helpers
 * that call it, so they pass the screen's checks, and the pay id carries the amount in thousands
 * of rial. Payment goes from the bill screen to the card screen and on to the result list, whose
 * rows hold per-bill reference codes or errors.
 */
package ir.quavolio.postbank.bills;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.modules.bill.model.BillPayment;
import ir.quavolio.postbank.session.BillTypes;
import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.views.BiilPaymentActivity;
import ir.quavolio.postbank.views.BillActivity;
import ir.quavolio.postbank.views.BillPaymentResultActivity;
import ir.quavolio.postbank.views.MainActivity;
import ir.quavolio.postbank.views.SendCallerCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bills from the main menu: look up, scan a barcode, pay by card and share the receipt, with
 * bill ids and pay ids made by the national rules.
 */
public class BillsTest extends AppTest {

    /**
     * The payment screen accepts this number, while the same number ending in 8 is refused in
     * wrongPin.
     */
    private static final String CARD = "6277601234567897";

    @Test
    public void lookUpBills() {
        MainActivity home = signedInHome("09127770001");
        // Menu position 0 opens the general bill screen and position 1 the mobile-phone one.
        BillActivity bills = openBills(home, 0);
        String billId = billId("7301001", 1);
        // This gives bill id 730100116 and pay id 15050331 for 150 thousand rial, so the row shows
        // 150,000 rial.
        lookUp(bills, 0, billId, payId(billId, 150));
        assertEquals("قبض آب", rowText(bills, 0, R.id.txt_bill_type));
        assertEquals("150,000 ریال", rowText(bills, 0, R.id.txt_amount));
        assertEquals(app.getString(R.string.dont_paid), rowText(bills, 0, R.id.txt_status));
        assertTrue(visible(bills, R.id.btn_pay));

        // An added blank row hides the pay button, and deleting that row shows it again.
        click(bills, R.id.txt_add_new_bill);
        assertFalse(visible(bills, R.id.btn_pay));
        row(bills, 1).findViewById(R.id.fab_delete).performClick();
        idle();
        assertTrue(visible(bills, R.id.btn_pay));

        // the second menu item: mobile-phone bills, the type fixed to the fifth
        BillActivity mobile = openBills(home, 1);
        assertFalse(visible(mobile, R.id.bill_types));
        assertEquals(4, ((Spinner) row(mobile, 0).findViewById(R.id.spn_bill_type)).getSelectedItemPosition());
        // the bill id looked up before is offered
        AutoCompleteTextView savedIds = (AutoCompleteTextView) row(mobile, 0).findViewById(R.id.edt_bill_id);
        assertEquals(billId, ((AutoCompeteItem) savedIds.getAdapter().getItem(0)).getText());
        // The bill id is built with type digit 5 for this fixed-type screen.
        String phoneBill = billId("7301002", 5);
        lookUp(mobile, 0, phoneBill, payId(phoneBill, 2000));
        assertEquals("قبض تلفن همراه", rowText(mobile, 0, R.id.txt_bill_type));
    }

    @Test
    public void unknownBillId() {
        BillActivity bills = openBills(signedInHome("09127770002"), 0);
        String billId = billId("7302001", 2);
        // the check digit of the bill id made wrong
        String wrong = billId.substring(0, billId.length() - 1) + (billId.charAt(billId.length() - 1) == '0' ? 1 : 0);
        // The pay id is still computed from the correct bill id, so only the bill id itself has
        // been altered.
        typeRow(bills, 0, wrong, payId(billId, 80));
        // The error appears both in the row and as a message, and the pay button stays hidden.
        waitUntil(() -> row(bills, 0).findViewById(R.id.txt_error).getVisibility() == View.VISIBLE);
        assertEquals("شناسه قبض معتبر نیست", rowText(bills, 0, R.id.txt_error));
        assertEquals("شناسه قبض معتبر نیست", message(bills));
        assertFalse(visible(bills, R.id.btn_pay));
    }

    @Test
    public void scanBarcode() {
        BillActivity bills = openBills(signedInHome("09127770003"), 0);
        // The camera starts out denied, so the tap must request it; 1000 is the request code the
        // screen uses.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // with the pay id missing, the button scans instead of looking up
        ((EditText) row(bills, 0).findViewById(R.id.edt_bill_id)).setText("7303001");
        row(bills, 0).findViewById(R.id.fab).performClick();
        // the host asks the user, who allows the camera
        assertEquals(1000, shadowOf(bills).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant is delivered by hand with the same code, after which the scanner is started
        // for a result.
        bills.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scan = shadowOf(bills).getNextStartedActivityForResult().intent;
        assertEquals(Intents.Scan.ACTION, scan.getAction());

        // a tax bill: 13 digits of bill id, then 13 digits of pay id
        String billId = billId("73030010001", 8);
        // 12345678 followed by 503 makes 11 digits, and the two check digits bring the pay id to
        // 13.
        String payId = payId(billId, 12345678);
        // The scan result is the two ids joined together, and the screen splits it back into the
        // two fields.
        shadowOf(bills).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, billId + payId));
        idle();
        assertEquals(billId, rowText(bills, 0, R.id.edt_bill_id));
        assertEquals(payId, rowText(bills, 0, R.id.edt_pay_id));
        // With both fields now filled, the same button looks the bill up instead of scanning.
        row(bills, 0).findViewById(R.id.fab).performClick();
        waitUntil(() -> row(bills, 0).findViewById(R.id.txt_amount) != null);
        assertEquals("12,345,678,000 ریال", rowText(bills, 0, R.id.txt_amount));
    }

    @Test
    public void payBillsByCard() {
        BillActivity bills = openBills(signedInHome("09127770004"), 0);
        String water = billId("7304001", 1);
        String power = billId("7304002", 2);
        lookUp(bills, 0, water, payId(water, 150));
        click(bills, R.id.txt_add_new_bill);
        lookUp(bills, 1, power, payId(power, 487));
        BiilPaymentActivity payment = toPayment(bills);
        // 150 plus 487 thousand rial gives the 637,000 total.
        assertEquals("637,000 ریال", text(payment, R.id.txt_total_amount));
        assertEquals(R.drawable.ico_bill_services, shadowOf(((ImageView) payment.findViewById(R.id.img_logo)).getDrawable()).getCreatedFromResId());

        BillPaymentResultActivity result = pay(payment, "1234");
        // There is one result row per bill, and row 1 is the second bill looked up, 487 thousand
        // rial.
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.rcl_list)).getAdapter().getItemCount());
        View paid = resultRow(result, 1);
        assertEquals("قبض برق", ((TextView) paid.findViewById(R.id.txt_bill_type)).getText().toString());
        assertEquals("487,000 ریال", ((TextView) paid.findViewById(R.id.txt_amount)).getText().toString());
        String reference = ((TextView) paid.findViewById(R.id.txt_refrence_code)).getText().toString();
        assertTrue(reference.matches("\\d{12}"));

        paid.findViewById(R.id.img_share).performClick();
        // The receipt text sits in the chooser's wrapped intent and lists the reference code and
        // the bill id after their labels.
        Intent share = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String receipt = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(receipt, receipt.contains(app.getString(R.string.lable_refrence_code) + ": " + reference));
        assertTrue(receipt, receipt.contains(app.getString(R.string.lable_bill_id) + ": " + power));

        // Back from the result screen starts the main screen rather than returning to payment.
        result.onBackPressed();
        started(result, MainActivity.class);
        // the card is offered on the next payment
        BiilPaymentActivity next = launch(BiilPaymentActivity.class, BiilPaymentActivity.createIntent(bills, new ArrayList<BillPayment>(), false));
        final AutoCompleteTextView cards = (AutoCompleteTextView) next.findViewById(R.id.edt_card_no);
        // The card paid with above is now offered as the only saved card.
        waitUntil(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
    }

    @Test
    public void billAlreadyPaid() {
        BillActivity bills = openBills(signedInHome("09127770005"), 0);
        String billId = billId("7305001", 2);
        String payId = payId(billId, 95);
        lookUp(bills, 0, billId, payId);
        BiilPaymentActivity payment = toPayment(bills);
        pay(payment, "1234");
        // paying the same bill again from the payment screen
        BillPaymentResultActivity again = pay(payment, "1234");
        View row = resultRow(again, 0);
        assertEquals("این قبض قبلاً پرداخت شده است", ((TextView) row.findViewById(R.id.txt_error)).getText().toString());

        // looked up again, it shows when it was paid and leaves nothing to pay
        BillActivity later = launch(BillActivity.class, BillActivity.createIntent(app, true, "", false));
        lookUp(later, 0, billId, payId);
        // The status shows the pay_in prefix, then a date and time in yyyy-MM-dd HH:mm form.
        assertTrue(rowText(later, 0, R.id.txt_status), rowText(later, 0, R.id.txt_status).matches(app.getString(R.string.pay_in) + "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertFalse(visible(later, R.id.btn_pay));
    }

    @Test
    public void wrongPin() {
        BillActivity bills = openBills(signedInHome("09127770006"), 0);
        String billId = billId("7306001", 1);
        lookUp(bills, 0, billId, payId(billId, 60));
        BiilPaymentActivity payment = toPayment(bills);
        // A card ending in 8 is refused by the screen before any request.
        typeKeys(payment, R.id.edt_card_no, "6277601234567898");
        click(payment, R.id.fab_pay);
        assertEquals(app.getString(R.string.error_enter_card_no_invalid), message(payment));
        // With the valid card but PIN 9999, payment still reaches the result screen, whose row
        // shows the error text and no share button.
        BillPaymentResultActivity result = pay(payment, "9999");
        View row = resultRow(result, 0);
        assertEquals("رمز کارت نادرست است", ((TextView) row.findViewById(R.id.txt_error)).getText().toString());
        assertTrue(row.findViewById(R.id.txt_error).isShown());
        assertFalse(row.findViewById(R.id.img_share).getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneBillTypeNames() {
        // the type names the gateway answers, as the bill report shows them
        assertEquals(app.getString(R.string.immobile), BillTypes.getBillTypeName(app, "IMMOBILE_PHONE"));
        assertEquals(app.getString(R.string.mobile), BillTypes.getBillTypeName(app, "MOBILE_PHONE"));
    }

    // ---- national rules: weights 2..7 from the right, sum mod 11, below 2 gives 0, else 11 - r

    private static int check(String digits) {
        // For billId("7301001", 1), the digits 73010011 are weighted from the right by
        // 2,3,4,5,6,7,2,3 and sum to 38; 38 mod 11 is 5, so the check digit is 6.
        int sum = 0;
        for (int i = digits.length() - 1, w = 2; i >= 0; i--, w = w == 7 ? 2 : w + 1) {
            sum += (digits.charAt(i) - '0') * w;
        }
        // A remainder of 0 or 1 gives 0, and any other remainder gives 1 to 9, so the result is
        // always a single digit.
        return sum % 11 < 2 ? 0 : 11 - sum % 11;
    }

    /** File number and company code, the type digit, a check digit. */
    private static String billId(String fileAndCompany, int type) {
        // For 7301001 and type 1, this gives 730100116.
        return fileAndCompany + type + check(fileAndCompany + type);
    }

    /** Amount in thousands of rial, year and period, a check digit, a check digit with the bill id. */
    private static String payId(String billId, long thousands) {
        // For 150 thousand this gives 150503. Its check digit is 3, and the check over 730100116
        // followed by 1505033 is 1, so the pay id is 15050331.
        String payId = thousands + "503";
        payId += check(payId);
        return payId + check(billId + payId);
    }

    // ---- the screens

    /** The home screen of a new account, its menu shown, frames paused. */
    private MainActivity signedInHome(String phone) {
        MainActivity home = home(phone).get();
        // Frames are paused only after home is up, and the helpers below call frame() wherever
        // layout is needed.
        pauseFrames();
        return home;
    }

    private static BillActivity openBills(MainActivity home, int menuItem) {
        frame();
        ((RecyclerView) home.findViewById(R.id.rcl_list)).findViewHolderForAdapterPosition(menuItem).itemView.performClick();
        return launch(BillActivity.class, started(home, BillActivity.class));
    }

    /** A row of the bill list, once laid out. */
    private static View row(BillActivity bills, final int position) {
        final RecyclerView list = (RecyclerView) bills.findViewById(R.id.rcl_bill_list);
        // Rows appear only after a layout pass, so each poll runs a frame until the holder exists.
        waitUntil(() -> {
            frame();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View resultRow(BillPaymentResultActivity result, int position) {
        frame();
        // Only one frame is run here, with no waiting, unlike row.
        return ((RecyclerView) result.findViewById(R.id.rcl_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String rowText(BillActivity bills, int position, int id) {
        return ((TextView) row(bills, position).findViewById(id)).getText().toString();
    }

    private static void typeRow(BillActivity bills, int position, String billId, String payId) {
        View row = row(bills, position);
        ((EditText) row.findViewById(R.id.edt_bill_id)).setText(billId);
        ((EditText) row.findViewById(R.id.edt_pay_id)).setText(payId);
        // The same button looks the bill up when both ids are filled and scans when the pay id is
        // empty, as scanBarcode shows.
        row.findViewById(R.id.fab).performClick();
    }

    private static void lookUp(final BillActivity bills, final int position, String billId, String payId) {
        typeRow(bills, position, billId, payId);
        // The lookup counts as done when the row has an amount view.
        waitUntil(() -> row(bills, position).findViewById(R.id.txt_amount) != null);
    }

    private static BiilPaymentActivity toPayment(BillActivity bills) {
        click(bills, R.id.btn_pay);
        return launch(BiilPaymentActivity.class, started(bills, BiilPaymentActivity.class));
    }

    private static BillPaymentResultActivity pay(final BiilPaymentActivity payment, String pin) {
        frame();
        // The card field takes input through typeKeys, while the other fields use type.
        typeKeys(payment, R.id.edt_card_no, CARD);
        type(payment, R.id.edt_password, pin);
        type(payment, R.id.edt_cvv2, "123");
        type(payment, R.id.edt_exp_date_month, "08");
        type(payment, R.id.edt_exp_date_year, "06");
        click(payment, R.id.fab_pay);
        // Payment is waited for until the result screen has been started, with a frame run on each
        // poll.
        waitUntil(() -> {
            frame();
            return shadowOf(payment).peekNextStartedActivity() != null;
        });
        return launch(BillPaymentResultActivity.class, started(payment, BillPaymentResultActivity.class));
    }
}
