package ir.quavolio.postbank.views;

import android.app.Activity;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

import org.junit.Test;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.models.CreditCard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: saved cards, card balance and card statement. */
public class CardsTest extends CardJobs {

    static final long DAY = 24 * 60 * 60 * 1000L;

    private void saveCard(String number, String owner) {
        CreditCard card = new CreditCard();
        card.cardNumber = number;
        card.isFriendCard = owner != null;
        card.ownerName = owner;
        new DatabaseHelper(app).saveCard(card, null);
    }

    @Test
    public void savedCardsAreListedByKind() {
        signedIn("09123000801");
        saveCard("6037-9911-2233-4455", null);
        saveCard("6104-3398-7654-3210", "رضا کریمی");

        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        assertEquals(app.getString(R.string.main_menu_my_cards), text(mine, R.id.txt_app_title));
        assertEquals(1, rows(mine));
        assertEquals(app.getString(R.string.bank_melli), row(mine, 0, R.id.txt_back_name));
        assertEquals("6037-99xx-xxxx-4455", row(mine, 0, R.id.txt_card_no));

        CreditCardListActivity friends = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, true));
        assertEquals(1, rows(friends));
        assertEquals("6104-33xx-xxxx-3210 \n به نام رضا کریمی ", row(friends, 0, R.id.txt_card_no));
    }

    @Test
    public void deletingTheFirstThenTheSecondOfTwoCardsEmptiesTheList() {
        signedIn("09123000802");
        saveCard("6037-9911-2233-4455", null);
        saveCard("6277-6012-3456-7897", null);
        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        String second = row(mine, 1, R.id.txt_card_no);

        row(mine, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(1, rows(mine));
        assertEquals(second, row(mine, 0, R.id.txt_card_no));
        row(mine, 0).findViewById(R.id.img_delete).performClick();
        assertEquals(0, rows(mine));
        assertTrue(visible(mine, R.id.empty_view));
        assertEquals(0, mine.cards.size());
    }

    private static void typeCard(Activity screen, String number, String pin, String cvv2, String yymm) {
        type(screen, R.id.edt_card_no, number);
        typeSecrets(screen, pin, cvv2, yymm);
    }

    @Test
    public void balanceIsShownAndTheCardKept() {
        signedIn("09123000803");
        BalanceActivity balance = show(BalanceActivity.class, BalanceActivity.createIntent(app));
        typeCard(balance, "5892-1055-5566-6673", "2580", "321", "0812");
        tap(balance, R.id.fab_pay);
        waitFor(() -> text(balance, R.id.txt_description).length() > 0);
        assertEquals("موجودی کارت 5892-10xx-xxxx-6673: 0 ریال", text(balance, R.id.txt_description));

        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        assertEquals("5892-10xx-xxxx-6673", row(mine, 0, R.id.txt_card_no));
    }

    @Test
    public void balanceRefusesAnInvalidNumberAndAWrongPin() {
        signedIn("09123000804");
        BalanceActivity balance = show(BalanceActivity.class, BalanceActivity.createIntent(app));
        typeCard(balance, "5892-1055-5566-6674", "2580", "321", "0812");
        tap(balance, R.id.fab_pay);
        message(balance, app.getString(R.string.validation_enter_card_number_invalid));

        typeCard(balance, "5892-1055-5566-6673", "2581", "321", "0812");
        tap(balance, R.id.fab_pay);
        message(balance, "رمز کارت نادرست است");
        assertEquals("", text(balance, R.id.txt_description));
        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        assertTrue(visible(mine, R.id.empty_view));
    }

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
        CashTransferActivity transfer = transfer("6037-9911-2233-4455", "6277-6012-3456-7897", "7000", "4321", "456", "0703");
        next(transfer, TransactionResultActivity.class);

        CardTransactionActivity statement = show(CardTransactionActivity.class, CardTransactionActivity.createIntent(app));
        typeCard(statement, "6037-9911-2233-4455", "4321", "456", "0703");
        pickDate(statement, R.id.txt_start_date, System.currentTimeMillis() - DAY);
        pickDate(statement, R.id.txt_end_date, System.currentTimeMillis() + DAY);
        tap(statement, R.id.fab_charge);
        TransactionListActivity transactions = next(statement, TransactionListActivity.class);
        assertTrue(statement.isFinishing());
        assertEquals(app.getString(R.string.debit), row(transactions, 0, R.id.txt_type));
        assertEquals("6277-60xx-xxxx-7897", row(transactions, 0, R.id.txt_destination_isuuer));
        assertTrue(row(transactions, 0, R.id.txt_amount).startsWith("7,000"));
    }

    @Test
    public void statementRefusesDatesInTheWrongOrder() {
        signedIn("09123000806");
        CardTransactionActivity statement = show(CardTransactionActivity.class, CardTransactionActivity.createIntent(app));
        typeCard(statement, "6037-9911-2233-4455", "4321", "456", "0703");
        pickDate(statement, R.id.txt_start_date, System.currentTimeMillis() + DAY);
        pickDate(statement, R.id.txt_end_date, System.currentTimeMillis() - DAY);
        tap(statement, R.id.fab_charge);
        message(statement, app.getString(R.string.start_date_must_before_end_date));
        assertEquals(null, shadowOf(statement).peekNextStartedActivity());
    }
}
