/*
 * Makes real payments through the gateway, with a fresh user for each test, then opens the report
 * screen and checks the row each tab shows for today. Payments go through pay, which adds name and
 * value pairs to the card body, and post, which sends the JSON and parses the reply. A value from
 * the reply, such as a reference or a PIN, must then appear in the text that the row's share icon
 * sends. The rows helper switches the view pager to a tab, finds that tab's fragment by the pager
 * tag, and waits until its list holds the expected count. Filter sheets are opened from the filter
 * icon and found under an empty fragment tag.
 */
package ir.quavolio.postbank.report;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.modules.filter.CashTransferFilterFragment;
import ir.quavolio.postbank.modules.filter.LoanFilterFragment;
import ir.quavolio.postbank.session.PreferenceStore;
import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.views.MainActivity;
import ir.quavolio.postbank.views.ReportActivity;
import ir.quavolio.postbank.views.SendCallerCodeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report tabs, each after the test's own user has done an operation of its kind through the
 * gateway: today's operations are listed, and a row can be shared.
 */
public class ReportTest extends AppTest {

    /**
     * Positions of the tabs in the report view pager; for example, 4 is the loan tab and 5 the
     * charity tab.
     */
    private static final int CARD = 0, BILL = 1, TOPUP = 2, PIN = 3, LOAN = 4, CHARITY = 5;

    @Test
    public void cardTransfers() throws Exception {
        // Each test signs in with its own number, so its report holds only the operations it made
        // itself.
        signIn("09126130010");
        // For a card transfer, the reference to share is read from the rrn field of the reply.
        String reference = pay("jet/post/cards/transfer", "destination", "6037991122334455", "amount", "12000")
                .getAsJsonObject().get("switch_response_rrn").getAsString();
        ReportActivity reports = launch(ReportActivity.class);
        View row = rows(reports, CARD, 1).getChildAt(0);
        // 6037991122334455 is shown as 6037-99xx-xxxx-4455: the first six and last four digits are
        // kept, grouped in fours, and the rest are masked.
        assertEquals("6037-99xx-xxxx-4455", text(row, R.id.txt_destination_card));
        // 12000 is shown with a thousands comma and followed by a unit word.
        assertTrue(text(row, R.id.txt_amount).startsWith("12,000 "));
        assertShared(reports, row, reference);
    }

    @Test
    public void bills() throws Exception {
        signIn("09126130020");
        JsonObject body = card();
        // One bill is paid, given only by its bill id and pay id.
        body.add("bill_payments", new Gson().fromJson("[{\"bill_id\":\"445566700117\",\"pay_id\":\"7351241\"}]", JsonArray.class));
        // The bill reply is an array with one entry for each bill paid, and each entry carries a
        // referral number.
        String reference = post("jet/post/bills/payments/card", body).getAsJsonArray().get(0)
                .getAsJsonObject().get("referral_number").getAsString();
        ReportActivity reports = launch(ReportActivity.class);
        View row = rows(reports, BILL, 1).getChildAt(0);
        assertEquals("445566700117", text(row, R.id.txt_bill_id));
        // Neither the bill type nor the amount of 73,000 is sent in the body, yet both are
        // expected in the row.
        assertEquals("آب", text(row, R.id.txt_bill_type));
        assertTrue(text(row, R.id.txt_amount).startsWith("73,000 "));
        assertShared(reports, row, reference);
    }

    @Test
    public void topups() throws Exception {
        signIn("09126130030");
        String reference = pay("jet/post/topup", "mobile_number", "09127770030", "operator", "همراه اول", "amount", "20000")
                .getAsJsonObject().get("refrence_number").getAsString();
        ReportActivity reports = launch(ReportActivity.class);
        View row = rows(reports, TOPUP, 1).getChildAt(0);
        assertEquals("09127770030", text(row, R.id.txt_mobile_no));
        assertEquals("همراه اول", text(row, R.id.txt_operator_name));
        assertShared(reports, row, reference);
    }

    @Test
    public void pinCharges() throws Exception {
        signIn("09126130040");
        // For a PIN charge, the value to share is the first payment parameter's value instead of a
        // reference number.
        String pin = pay("jet/post/charge/pin", "payment_service_id", "10", "amount", "10000").getAsJsonObject()
                .getAsJsonArray("payment_parameters").get(0).getAsJsonObject().get("value").getAsString();
        ReportActivity reports = launch(ReportActivity.class);
        View row = rows(reports, PIN, 1).getChildAt(0);
        // Only a service id was sent, yet an operator name is expected in the row.
        assertEquals("ایرانسل", text(row, R.id.txt_operator_name));
        assertShared(reports, row, pin);
    }

    @Test
    public void loans() throws Exception {
        signIn("09126130050");
        String reference = pay("jet/post/loans/payment", "loan_number", "2001.301.10293847.2", "amount", "10000")
                .getAsJsonObject().get("tracking_number").getAsString();
        ReportActivity reports = launch(ReportActivity.class);
        View row = rows(reports, LOAN, 1).getChildAt(0);
        assertEquals("2001.301.10293847.2", text(row, R.id.txt_loan_number));
        // The owner name is expected although the payment sent only the loan number.
        assertEquals("فاطمه حسینی", text(row, R.id.txt_loan_owner));
        assertShared(reports, row, reference);
    }

    /** From the drawer, which opens the reports on the charity tab. */
    @Test
    public void charityFromDrawer() throws Exception {
        signIn("09126130060");
        String reference = pay("jet/post/charity", "payment_service_id", "3", "amount", "5000")
                .getAsJsonObject().get("tracking_number").getAsString();
        // The caller code screen is opened for the same mobile number that signed in, and its
        // button leads on to the home screen.
        SendCallerCodeActivity callerCode = launch(SendCallerCodeActivity.class,
                SendCallerCodeActivity.createIntent(app, "09126130060"));
        click(callerCode, R.id.btn_go_to_app);
        MainActivity home = home();
        click(home, R.id.txt_report);
        // The report screen is launched with the intent that home started, so that intent's extras
        // pick the opening tab.
        ReportActivity reports = launch(ReportActivity.class, started(home, ReportActivity.class));
        // The drawer entry must open the reports on the charity tab.
        assertEquals(CHARITY, ((ViewPager) reports.findViewById(R.id.viewpager)).getCurrentItem());
        View row = rows(reports, CHARITY, 1).getChildAt(0);
        assertEquals("مؤسسه خیریه محک", text(row, R.id.txt_operator_name));
        assertShared(reports, row, reference);
    }

    /** The loan tab's filter sheet narrows today's list to one loan number. */
    @Test
    public void filterByLoanNumber() throws Exception {
        signIn("09126130070");
        pay("jet/post/loans/payment", "loan_number", "1234.567.12345678.1", "amount", "10000");
        // Two loan payments with different numbers, so the list starts with two rows and filtering
        // can narrow it.
        pay("jet/post/loans/payment", "loan_number", "2001.301.10293847.2", "amount", "10000");
        ReportActivity reports = launch(ReportActivity.class);
        RecyclerView list = rows(reports, LOAN, 2);
        click(reports, R.id.img_filter);
        BottomSheetDialogFragment sheet = (BottomSheetDialogFragment) reports.getSupportFragmentManager().findFragmentByTag("");
        assertTrue(sheet instanceof LoanFilterFragment);
        // The form fields live in the dialog, not the activity, so its root view is reached
        // through a known child.
        View form = sheet.getDialog().findViewById(R.id.txtFilter).getRootView();
        // The start date of the filter defaults to today's Persian date.
        assertEquals(DateUtils.getCurrentPersianDate(), text(form, R.id.txtSelectStartDate));
        ((TextView) form.findViewById(R.id.edt_loan_no)).setText("1234.567.12345678.1");
        form.findViewById(R.id.txtFilter).performClick();
        idle();
        // The filtered list reloads later, so the test waits for the count to drop to one.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("1234.567.12345678.1", text(list.getChildAt(0), R.id.txt_loan_number));
    }

    /** A user with no transfers sees the empty list, and can still open its filter. */
    @Test
    public void emptyReport() {
        signIn("09126130080");
        final ReportActivity reports = launch(ReportActivity.class);
        ((ViewPager) reports.findViewById(R.id.viewpager)).setCurrentItem(CARD);
        final View tab = tab(reports, CARD);
        waitUntil(() -> tab.findViewById(R.id.txtEmptyView).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) tab.findViewById(R.id.rcl_list)).getChildCount());
        click(reports, R.id.img_filter);
        // The card tab opens the cash transfer filter.
        assertTrue(reports.getSupportFragmentManager().findFragmentByTag("") instanceof CashTransferFilterFragment);
    }

    /** The signed-in user and the first card of data.json, as the payment screens send them. */
    private static JsonObject card() {
        PreferenceStore store = PreferenceStore.getInstance();
        JsonObject body = new JsonObject();
        // Username and token come from the preference store that signIn filled.
        body.addProperty("username", store.getString("username"));
        body.addProperty("token", store.getString("jetToken"));
        body.addProperty("pan", "6277601234567897");
        body.addProperty("pin", "1234");
        body.addProperty("cvv2", "123");
        body.addProperty("exp_date", "0608");
        return body;
    }

    private static JsonElement pay(String endpoint, String... fields) throws Exception {
        JsonObject body = card();
        // Fields are read as name and value pairs; an odd count throws on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            body.addProperty(fields[i], fields[i + 1]);
        }
        return post(endpoint, body);
    }

    private static JsonElement post(String endpoint, JsonObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(gateway.url() + endpoint).openConnection();
        // Asking for output turns the request into a POST.
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws when the reply has an error status, so a failed payment fails the
        // test.
        return new Gson().fromJson(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8), JsonElement.class);
    }

    private static View tab(ReportActivity reports, int position) {
        // The pager stores each tab under android:switcher:<pager id>:<position>; a tab that was
        // never created is not found, and getView then throws.
        return reports.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** The list of the tab, once it has the given number of rows under the header "today". */
    private static RecyclerView rows(ReportActivity reports, int position, final int count) {
        ((ViewPager) reports.findViewById(R.id.viewpager)).setCurrentItem(position);
        final View tab = tab(reports, position);
        final RecyclerView list = (RecyclerView) tab.findViewById(R.id.rcl_list);
        // Waits for an attached adapter, exactly count items and at least one laid-out row, so
        // getChildAt(0) has something to return.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        // The header must show today's report, which is the list before any filter is applied.
        assertEquals("گزارش تراکنش‌های امروز", text(tab, R.id.txt_filter_date));
        return list;
    }

    private static String text(View view, int id) {
        // Throws if the view with that id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The share icon of the row sends a text with the value. */
    private static void assertShared(Activity reports, View row, String value) {
        row.findViewById(R.id.img_share).performClick();
        // Sharing starts a chooser, and the send intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(reports).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(value));
    }
}
