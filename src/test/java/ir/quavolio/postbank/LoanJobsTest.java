/*
 * Exercises loan lookup and instalment payment. A loan number and an amount are typed on the loan
 * screen, and the owner screen it starts is laid out, paid by card and followed to the receipt
 * rows. Another test shows that a successful lookup saves the loan number in a list whose rows can
 * be deleted. A third shows that a malformed number fails locally, while an unknown one fails only
 * in the gateway's reply.
 */
package ir.quavolio.postbank;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import ir.quavolio.postbank.support.AppTest;
import ir.quavolio.postbank.support.Payments;
import ir.quavolio.postbank.views.LoanActivity;
import ir.quavolio.postbank.views.LoanNumberListActivity;
import ir.quavolio.postbank.views.PayLoanInfoActivity;
import ir.quavolio.postbank.views.TransactionResultActivity;

import static ir.quavolio.postbank.support.Payments.laidOut;
import static ir.quavolio.postbank.support.Payments.receiptRow;
import static ir.quavolio.postbank.support.Payments.typeCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loans (issue 10): look up a loan and pay an instalment; the saved loan numbers. */
public class LoanJobsTest extends AppTest {

    /** Types the loan number and amount on the loan screen (menu) and asks for the owner. */
    private LoanActivity lookUp(String loanNumber, String amount) {
        // The screen is laid out first, so its fields and button can be found and clicked.
        LoanActivity loan = laidOut(launch(LoanActivity.class));
        type(loan, R.id.edt_loan_no, loanNumber);
        type(loan, R.id.edt_amount, amount);
        click(loan, R.id.fab_next);
        return loan;
    }

    private static boolean startedAny(Activity screen) {
        // Peeking leaves the started intent in place for the launch that reads it next.
        return shadowOf(screen).peekNextStartedActivity() != null;
    }

    @Test
    public void payAnInstalment() {
        signIn("09350001001");
        pauseFrames();
        final LoanActivity loan = lookUp("1234.567.12345678.1", "100000");
        // The lookup is answered asynchronously, so the owner screen is waited for.
        waitFor(() -> startedAny(loan));
        final PayLoanInfoActivity pay = laidOut(launch(PayLoanInfoActivity.class, started(loan, PayLoanInfoActivity.class)));
        assertEquals("حسن موسوی", text(pay, R.id.txt_owner_name));
        typeCard(pay, "6277601234567897", "1234", "123", "0608");
        click(pay, R.id.fab_pay_loan);
        waitFor(() -> startedAny(pay));
        Activity receipt = launch(TransactionResultActivity.class, started(pay, TransactionResultActivity.class));
        assertEquals("1234.567.12345678.1", receiptRow(receipt, app.getString(R.string.loan_code)).getText().toString());
        // The card on the receipt is masked: the first six and the last four digits stay, in
        // groups of four.
        assertEquals("6277-60xx-xxxx-7897", receiptRow(receipt, app.getString(R.string.card_no)).getText().toString());
        assertTrue(receiptRow(receipt, app.getString(R.string.lable_refrence_code)).getText().toString().matches("\\d{12}"));
    }

    @Test
    public void savedLoanNumbersListedAndDeleted() {
        signIn("09350001002");
        pauseFrames();
        final LoanActivity loan = lookUp("2001.301.10293847.2", "100000");
        waitFor(() -> startedAny(loan));
        // A successful lookup alone saves the number, so the list is opened without paying.
        LoanNumberListActivity list = laidOut(launch(LoanNumberListActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rcl_list);
        // Exactly one row is expected, holding only this lookup's number, with the owner the
        // gateway returned.
        assertEquals(1, rows.getChildCount());
        assertEquals("2001.301.10293847.2", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_loan_number)).getText().toString());
        assertEquals("فاطمه حسینی", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_loan_owner)).getText().toString());
        rows.getChildAt(0).findViewById(R.id.img_delete).performClick();
        // The delete is handled on the main looper, so it is run before the check.
        idle();
        assertTrue(visible(list, R.id.empty_view));
        // A freshly launched list is also empty, so the delete was stored and not only dropped
        // from the adapter.
        assertTrue(visible(laidOut(launch(LoanNumberListActivity.class)), R.id.empty_view));
    }

    @Test
    public void malformedOrUnknownLoanNumber() {
        signIn("09350001003");
        pauseFrames();
        // The dash and the missing last group break the dotted format, so the number is refused
        // before any request.
        LoanActivity loan = lookUp("1234.567-12345678", "100000");
        assertEquals(app.getString(R.string.validation_error_enter_loan_number_invalid), message(loan));
        assertNull(shadowOf(loan).peekNextStartedActivity());
        final LoanActivity unknown = lookUp("1234.567.87654321.1", "100000");
        // A well-formed number the gateway does not know fails only after the reply, hence the
        // wait.
        waitFor(() -> "شماره وام یافت نشد".equals(message(unknown)));
        assertNull(shadowOf(unknown).peekNextStartedActivity());
    }
}
