/*
 * Tests saved cards, card balance and card statement through CardJobs helpers, with frames paused
 * after sign-in. A successful balance request keeps the typed card for the user. Later screens
 * read that stored list, both the card list and the suggestions of the card number field, and
 * deletions remove entries from it. Statement tests pick start and end dates in the Persian date
 * picker before sending.
 */
package ir.quavolio.postbank.views;

import android.app.Activity;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import ir.quavolio.postbank.R;

import static ir.quavolio.postbank.support.Payments.typeCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: saved cards, card balance and card statement. */
public class CardsTest extends CardJobs {

    /**
     * One day in milliseconds, 24 × 60 × 60 × 1000 = 86,400,000. The statement tests use it to
     * pick dates one day either side of now.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    /** The balance of a typed card, which the job keeps among the user's cards. */
    private BalanceActivity balance(String digits, String pin, String cvv2, String yymm) {
        // Types the full card number key by key, taps pay, and waits until the description text is
        // not empty, which signals that the gateway's answer arrived.
        BalanceActivity balance = show(BalanceActivity.class, BalanceActivity.createIntent(app));
        typeCard(balance, digits, pin, cvv2, yymm);
        tap(balance, R.id.fab_pay);
        waitFor(() -> text(balance, R.id.txt_description).length() > 0);
        return balance;
    }

    @Test
    public void balanceIsShownAndTheCardKeptListedAndSuggested() {
        signedIn("09123000803");
        // The reply masks the card as the first six plus the last four digits, and this card's
        // balance is 0.
        assertEquals("موجودی کارت 5892-10xx-xxxx-6673: 0 ریال", text(balance("5892105555666673", "2580", "321", "0812"), R.id.txt_description));

        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        assertEquals(app.getString(R.string.main_menu_my_cards), text(mine, R.id.txt_app_title));
        // The single kept card is listed with the name of its bank and the masked number.
        assertEquals(1, rows(mine));
        assertEquals(app.getString(R.string.bank_sepah), row(mine, 0, R.id.txt_back_name));
        assertEquals("5892-10xx-xxxx-6673", row(mine, 0, R.id.txt_card_no));

        // picked from the next balance's suggestions, the kept card pays
        BalanceActivity again = show(BalanceActivity.class, BalanceActivity.createIntent(app));
        AutoCompleteTextView cardNo = (AutoCompleteTextView) again.findViewById(R.id.edt_card_no);
        // The drop-down must be open and laid out by a frame before one of its rows can be
        // clicked.
        cardNo.showDropDown();
        frame();
        // the tap on the drop-down's first row
        ((ListPopupWindow) ReflectionHelpers.getField(cardNo, "mPopup")).performItemClick(0);
        // Picking a suggestion fills in the masked number. The payment that follows succeeds with
        // it, so the screen must use the stored card behind the masked text.
        assertEquals("5892-10xx-xxxx-6673", cardNo.getText().toString());
        typeSecrets(again, "2580", "321", "0812");
        tap(again, R.id.fab_pay);
        waitFor(() -> text(again, R.id.txt_description).length() > 0);
        assertEquals("موجودی کارت 5892-10xx-xxxx-6673: 0 ریال", text(again, R.id.txt_description));
    }

    @Test
    public void keptCardIsReadAfterTheFirstUpdateCheckThatComesAfterSignIn() {
        signedIn("09123000807");
        balance("5892105555666673", "2580", "321", "0812");
        // the update check after sign-in did not get through; this start's check moves the cards
        home();
        // The kept card shows only once the update check at this start has run.
        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        assertEquals("5892-10xx-xxxx-6673", row(mine, 0, R.id.txt_card_no));
    }

    @Test
    public void deletingTheFirstThenTheSecondOfTwoCardsEmptiesTheList() {
        signedIn("09123000802");
        balance("6037991122334455", "4321", "456", "0703");
        balance("5892105555666673", "2580", "321", "0812");
        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        // The second card's text is saved before the delete, so the test can confirm that this
        // card moves up into the first row.
        String second = row(mine, 1, R.id.txt_card_no);

        row(mine, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(1, rows(mine));
        assertEquals(second, row(mine, 0, R.id.txt_card_no));
        row(mine, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(0, rows(mine));
        assertTrue(visible(mine, R.id.empty_view));
        // Checks the screen's own card list as well as the adapter count and the empty view.
        assertEquals(0, mine.cards.size());
    }

    @Test
    public void balanceRefusesAnInvalidNumberAndAWrongPin() {
        signedIn("09123000804");
        BalanceActivity balance = show(BalanceActivity.class, BalanceActivity.createIntent(app));
        // The number differs from the valid card only in its last digit, and the screen refuses it
        // with its invalid-number message.
        typeCard(balance, "5892105555666674", "2580", "321", "0812");
        tap(balance, R.id.fab_pay);
        message(balance, app.getString(R.string.validation_enter_card_number_invalid));

        // A wrong PIN gets the gateway's refusal. No balance appears and, as checked below, no
        // card is kept.
        typeCard(balance, "5892105555666673", "2581", "321", "0812");
        tap(balance, R.id.fab_pay);
        message(balance, "رمز کارت نادرست است");
        assertEquals("", text(balance, R.id.txt_description));
        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        assertTrue(visible(mine, R.id.empty_view));
    }

    /**
     * Tapping the date field opens the picker fragment under the tag "Datepickerdialog". The time
     * in milliseconds is turned into a Persian year, month and day for the picker, and the next
     * frame lets the screen show the result.
     */
    private static void pickDate(Activity screen, int id, long millis) {
        tap(screen, id);
        DatePickerDialog picker = (DatePickerDialog) screen.getFragmentManager().findFragmentByTag("Datepickerdialog");
        PersianCalendar date = new PersianCalendar(millis);
        picker.setDate(date.getPersianYear(), date.getPersianMonth(), date.getPersianDay());
        picker.dismiss();
        frame();
    }

    @Test
    public void statementListsTheCardsTransfer() {
        signedIn("09123000805");
        // The earlier 7000 transfer from the 6037… card gives the statement a row. The dates cover
        // yesterday through tomorrow, so this transfer falls inside the range.
        CashTransferActivity transfer = transfer("6037-9911-2233-4455", "6277-6012-3456-7897", "7000", "4321", "456", "0703");
        next(transfer, TransactionResultActivity.class);

        CardTransactionActivity statement = show(CardTransactionActivity.class, CardTransactionActivity.createIntent(app));
        typeCard(statement, "6037991122334455", "4321", "456", "0703");
        pickDate(statement, R.id.txt_start_date, System.currentTimeMillis() - DAY);
        pickDate(statement, R.id.txt_end_date, System.currentTimeMillis() + DAY);
        tap(statement, R.id.fab_charge);
        TransactionListActivity transactions = next(statement, TransactionListActivity.class);
        // The statement screen finishes once it opens the transaction list.
        assertTrue(statement.isFinishing());
        assertEquals(app.getString(R.string.debit), row(transactions, 0, R.id.txt_type));
        assertEquals("6277-60xx-xxxx-7897", row(transactions, 0, R.id.txt_destination_isuuer));
        // Only the start of the amount is checked: the grouped digits, whatever text follows them.
        assertTrue(row(transactions, 0, R.id.txt_amount).startsWith("7,000"));
    }

    @Test
    public void statementRefusesDatesInTheWrongOrder() {
        signedIn("09123000806");
        CardTransactionActivity statement = show(CardTransactionActivity.class, CardTransactionActivity.createIntent(app));
        typeCard(statement, "6037991122334455", "4321", "456", "0703");
        // The start date is after the end date. The screen refuses this with a message and starts
        // no screen.
        pickDate(statement, R.id.txt_start_date, System.currentTimeMillis() + DAY);
        pickDate(statement, R.id.txt_end_date, System.currentTimeMillis() - DAY);
        tap(statement, R.id.fab_charge);
        message(statement, app.getString(R.string.start_date_must_before_end_date));
        assertEquals(null, shadowOf(statement).peekNextStartedActivity());
    }
}
