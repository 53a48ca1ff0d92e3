/*
 * Tests card-to-card transfer from the entry screen to the receipt, the transfer's refusals, a
 * request cut off after its screen is gone, copying from a receipt whose intent was parcelled, and
 * IBAN lookup. Each test signs in its own phone number through CardJobs.signedIn, so frames are
 * drawn only as the tests let time pass. Screens are chained with next(), which waits for a
 * started intent and then shows the target.
 */
package ir.quavolio.postbank.views;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.widget.AutoCompleteTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.transactionresponse.model.TransactionResponse;

import java.net.ServerSocket;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 9: card-to-card transfer and IBAN lookup. */
public class CardTransferTest extends CardJobs {

    @Test
    public void transferGoesFromEntryToReceipt() {
        signedIn("09123000901");
        CardToCardActivity entry = show(CardToCardActivity.class, CardToCardActivity.createIntent(app));
        typeKeys(entry, R.id.edt_init_card_no, "6277601234567897");
        typeKeys(entry, R.id.edt_dest_card_no, "6104339876543210");
        type(entry, R.id.edt_amount, "25000");
        tap(entry, R.id.fab_next);
        CashTransferActivity transfer = next(entry, CashTransferActivity.class);
        // The confirm screen shows the owner's name and the bank name on two lines, from what the
        // gateway returned for the destination card.
        assertEquals("رضا کریمی\n" + app.getString(R.string.bank_mellat), text(transfer, R.id.txt_owner_name));
        // The typed amount comes back grouped by thousands: "25000" becomes "25,000" followed by
        // the rial string.
        assertEquals("25,000 " + app.getString(R.string.rial), text(transfer, R.id.txt_amount));
        typeSecrets(transfer, "1234", "123", "0608");
        tap(transfer, R.id.fab_transfer_cash);

        TransactionResultActivity receipt = next(transfer, TransactionResultActivity.class);
        // Receipt card numbers keep the first six and last four digits and mask the middle six.
        // For example, 6277601234567897 becomes 6277-60xx-xxxx-7897.
        assertEquals("6277-60xx-xxxx-7897", row(receipt, 0, R.id.txt_value));
        assertEquals("6104-33xx-xxxx-3210", row(receipt, 1, R.id.txt_value));
        assertEquals("25,000 ریال", row(receipt, 2, R.id.txt_value));
        // Only the length of the fifth row's value is fixed, at 12 characters. Its content differs
        // between runs.
        assertEquals(12, row(receipt, 4, R.id.txt_value).length());
        // A completed transfer keeps the destination among the friends' cards (true) and the
        // source among the user's own cards (false).
        CreditCardListActivity friends = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, true));
        assertEquals("6104-33xx-xxxx-3210 \n به نام رضا کریمی ", row(friends, 0, R.id.txt_card_no));
        CreditCardListActivity mine = show(CreditCardListActivity.class, CreditCardListActivity.newIntent(app, false));
        assertEquals("6277-60xx-xxxx-7897", row(mine, 0, R.id.txt_card_no));
    }

    @Test
    public void transferRefusesUnknownDestinationSmallAmountAndShortBalance() {
        signedIn("09123000902");
        CardToCardActivity entry = show(CardToCardActivity.class, CardToCardActivity.createIntent(app));
        typeKeys(entry, R.id.edt_dest_card_no, "6037991234567893");
        type(entry, R.id.edt_amount, "25000");
        tap(entry, R.id.fab_next);
        message(entry, "کارت مقصد یافت نشد");

        // transfer() opens the confirm screen directly with already formatted card numbers,
        // skipping the entry screen. An amount of 500 is under the 1000 minimum.
        CashTransferActivity small = transfer("6277-6012-3456-7897", "6104-3398-7654-3210", "500", "1234", "123", "0608");
        message(small, app.getString(R.string.amount_must_greater_than_1000));
        // The snackbar queue is shared across screens, so the next screen's message can only
        // appear once this one is gone.
        waitFor(() -> snackbar(small) == null);
        CashTransferActivity poor = transfer("5892-1055-5566-6673", "6104-3398-7654-3210", "5000", "2580", "321", "0812");
        message(poor, "موجودی کارت کافی نیست");
        // After a refusal, the send button is usable again.
        assertTrue(poor.findViewById(R.id.fab_transfer_cash).isEnabled());
    }

    @Test
    public void transferLosingItsConnectionAfterTheScreenIsLeftIsDropped() throws Exception {
        signedIn("09123000904");
        // a gateway that takes the connection and never answers, until it goes
        ServerSocket silent = new ServerSocket(0);
        // host() sets this property again before every test, so pointing it at the silent socket
        // affects only this test.
        System.setProperty("gateway.url", "http://127.0.0.1:" + silent.getLocalPort() + "/rest/");
        ActivityController<CashTransferActivity> transfer = Robolectric.buildActivity(CashTransferActivity.class,
                CashTransferActivity.createIntent(app, "رضا کریمی", "6277-6012-3456-7897", "6104-3398-7654-3210", "25000")).setup();
        frame();
        typeSecrets(transfer.get(), "1234", "123", "0608");
        tap(transfer.get(), R.id.fab_transfer_cash);
        // The screen is destroyed while its request is still waiting. Closing the socket
        // afterwards makes that request fail.
        transfer.pause().stop().destroy();
        silent.close();
        // the connection error reaches the presenter on the main thread
        final long end = System.currentTimeMillis() + 2000;
        // There is no assertion. The test passes if two seconds of frames run without the late
        // error throwing on the main thread.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void receiptCopiesACopyableRowAfterTheIntentIsParcelled() {
        ArrayList<TransactionResponse> items = new ArrayList<>();
        TransactionResponse reference = new TransactionResponse(R.string.lable_refrence_code, "123456789012");
        // Only rows marked copyable react to a tap by copying their value.
        reference.setCopyable(true);
        items.add(reference);
        Intent intent = TransactionResultActivity.createIntent(app, items, "رسید", true);
        // starting a screen sends its Intent through a Parcel, as the receipts of card jobs go
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        // Without this class loader, the parcelled TransactionResponse extras could not be read
        // back on the receipt screen.
        intent.setExtrasClassLoader(TransactionResponse.class.getClassLoader());

        TransactionResultActivity receipt = show(TransactionResultActivity.class, intent);
        row(receipt, 0).findViewById(R.id.txt_value).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the value puts the bare reference number on the clipboard as the first item of
        // the primary clip.
        assertEquals("123456789012", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void ibanOfADepositIsShownAndTheNumberSuggested() {
        signedIn("09123000903");
        IbanActivity iban = show(IbanActivity.class, IbanActivity.createIntent(app));
        type(iban, R.id.edt_deposit_no, "2001.100.12345678.1");
        tap(iban, R.id.fab_search);
        waitFor(() -> text(iban, R.id.txt_iban).length() > 0);
        // The result line quotes the deposit number exactly as typed, followed on the next line by
        // its IBAN.
        assertEquals("شبای سپرده 2001.100.12345678.1:\nIR140210002001100123456781", text(iban, R.id.txt_iban));

        IbanActivity again = show(IbanActivity.class, IbanActivity.createIntent(app));
        // A new lookup screen offers the deposit number searched before as its only suggestion.
        assertEquals(1, ((AutoCompleteTextView) again.findViewById(R.id.edt_deposit_no)).getAdapter().getCount());
    }
}
