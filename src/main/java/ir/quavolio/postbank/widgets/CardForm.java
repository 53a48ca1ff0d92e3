/*
 * Binds five card fields of an activity's layout and reads them back for a payment request. The
 * constructor wires the input watchers and the suggestion click. showCards must come before a
 * suggestion is picked, because the click reads the same cards list. selectedCardIndex connects a
 * pick to getCardNumber, which sends the stored number in place of the masked text.
 */
package ir.quavolio.postbank.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.input.CardNumberWatcher;
import ir.quavolio.postbank.input.NextFieldWatcher;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cardlist.adapter.CreditCardAdapter;

import java.util.List;
import java.util.Locale;

/**
 * The card fields of a payment screen (layout card_form), as the loan payment screen handles them:
 * the user's saved cards as suggestions, whose expiry fills in when one is picked.
 */
public class CardForm {

    AutoCompleteTextView cardNoEdit;
    EditText secondPassEdit;
    EditText cvv2Edit;
    EditText expireMonthEdit;
    EditText expireYearEdit;
    List<CreditCard> cards;
    /**
     * -1 means no suggestion was picked. Only a pick sets it, and typing afterwards leaves it
     * unchanged.
     */
    int selectedCardIndex = -1;

    public CardForm(Activity activity) {
        cardNoEdit = (AutoCompleteTextView) activity.findViewById(R.id.edt_card_no);
        secondPassEdit = (EditText) activity.findViewById(R.id.edt_second_pass);
        cvv2Edit = (EditText) activity.findViewById(R.id.edt_cvv2);
        expireMonthEdit = (EditText) activity.findViewById(R.id.edt_exp_date_month);
        expireYearEdit = (EditText) activity.findViewById(R.id.edt_exp_date_year);
        cardNoEdit.setThreshold(0);
        cardNoEdit.addTextChangedListener(new CardNumberWatcher(cardNoEdit));
        expireMonthEdit.addTextChangedListener(new NextFieldWatcher(expireMonthEdit, expireYearEdit, 12));
        cardNoEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedCardIndex = position;
                // The position indexes cards directly, so the adapter must show them in the order
                // given to showCards.
                CreditCard card = cards.get(position);
                // Expiry is filled in only when both parts are non-zero; for example month 3 and
                // year 99 become "03" and "99". A card with either part 0 leaves the fields as
                // they are.
                if (card.expireDataYear != 0 && card.expireDateMonth != 0) {
                    expireMonthEdit.setText(String.format(Locale.ENGLISH, "%02d", card.expireDateMonth));
                    expireYearEdit.setText(String.format(Locale.ENGLISH, "%02d", card.expireDataYear));
                }
            }
        });
    }

    /**
     * Keeps the list for the click handler and getCardNumber, and builds the suggestion adapter
     * from it.
     */
    public void showCards(List<CreditCard> cards) {
        this.cards = cards;
        cardNoEdit.setAdapter(new CreditCardAdapter(cardNoEdit.getContext(), cards));
    }

    /** The card number to send: a picked saved card's stored number while the field shows it masked. */
    public String getCardNumber() {
        // The stored number is used only while the field still contains an "x", that is, the
        // masked text; once the user types digits over it, the field's own text is returned.
        if (selectedCardIndex != -1 && cardNoEdit.getText().toString().contains("x")) {
            try {
                // If decryption throws, the method falls through to the field's text.
                return CardNumberFormatter.decrypt(cards.get(selectedCardIndex).cardNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cardNoEdit.getText().toString().trim();
    }

    public String getPin() {
        return secondPassEdit.getText().toString().trim();
    }

    public String getCvv2() {
        return cvv2Edit.getText().toString().trim();
    }

    /** The expiry as YYMM, each part zero-padded; an empty part gives 00. */
    public String getExpireDate() {
        // Year comes before month: year "9" and month "3" give "0903".
        return String.format(Locale.ENGLISH, "%02d%02d", parse(expireYearEdit), parse(expireMonthEdit));
    }

    private int parse(EditText edit) {
        String text = edit.getText().toString().trim();
        // Empty text gives 0; text that is not a number makes Integer.parseInt throw
        // NumberFormatException.
        return text.length() > 0 ? Integer.parseInt(text) : 0;
    }
}
