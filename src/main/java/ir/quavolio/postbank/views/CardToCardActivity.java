/*
 * First step of a card-to-card transfer. Saved cards and friend cards are loaded into the two
 * auto-complete fields, and the amount field is capped by MaxAmountWatcher. The next button asks
 * the presenter to look up the destination holder. showHolder then opens CashTransferActivity with
 * the holder's name, the source card, the card number from the response and the amount without
 * commas. Only showHolder and showError re-enable the button after showProgress; showMessage
 * leaves the progress state alone.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.input.CardNumberWatcher;
import ir.quavolio.postbank.input.MaxAmountWatcher;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cardlist.adapter.CreditCardAdapter;
import ir.quavolio.postbank.modules.cards.CardHolderContract;
import ir.quavolio.postbank.modules.cards.model.CardHolderResponse;
import ir.quavolio.postbank.modules.cards.network.di.CardServiceComponent;
import ir.quavolio.postbank.modules.cards.network.di.DaggerCardServiceComponent;
import ir.quavolio.postbank.modules.cards.presenter.CardHolderPresenter;
import ir.quavolio.postbank.widgets.MessageDialogs;
import ir.quavolio.postbank.widgets.TitleBar;

import java.util.List;

/**
 * Card-to-card transfer, first step: source card, destination card and amount; the destination
 * holder's name is looked up before the confirm step.
 */
public class CardToCardActivity extends MvpActivity<CardHolderContract.View, CardHolderContract.Presenter> implements CardHolderContract.View {

    /**
     * Passed to MaxAmountWatcher as the limit for the amount field.
     */
    static final int MAX_TRANSFER = 30000000;

    AutoCompleteTextView sourceCardEdit;
    AutoCompleteTextView destinationCardEdit;
    EditText amountEdit;
    FloatingActionButton nextButton;
    FABProgressCircle nextProgress;
    /**
     * Set by showCards; getSourceCard indexes into it with the position picked in the source
     * field.
     */
    List<CreditCard> cards;
    /**
     * -1 means no saved card has been picked from the source dropdown.
     */
    int selectedCardIndex = -1;

    public static Intent createIntent(Context context) {
        return new Intent(context, CardToCardActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_to_card);
        sourceCardEdit = (AutoCompleteTextView) findViewById(R.id.edt_init_card_no);
        destinationCardEdit = (AutoCompleteTextView) findViewById(R.id.edt_dest_card_no);
        amountEdit = (EditText) findViewById(R.id.edt_amount);
        nextButton = (FloatingActionButton) findViewById(R.id.fab_next);
        nextProgress = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        TitleBar.setup(this, getString(R.string.title_cash_transfer), getString(R.string.help_cash_transfer));
        // A threshold of 0 lets the suggestions appear without typing any characters.
        sourceCardEdit.setThreshold(0);
        destinationCardEdit.setThreshold(0);
        sourceCardEdit.addTextChangedListener(new CardNumberWatcher(sourceCardEdit));
        destinationCardEdit.addTextChangedListener(new CardNumberWatcher(destinationCardEdit));
        amountEdit.addTextChangedListener(new MaxAmountWatcher(amountEdit, MAX_TRANSFER));
        sourceCardEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the position is stored; the card number is resolved later, in
                // getSourceCard.
                selectedCardIndex = position;
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the destination is sent for lookup; the source card and amount are read
                // later, when the holder comes back in showHolder.
                getPresenter().addCard(destinationCardEdit.getText().toString().trim());
            }
        });
        // The saved cards fill the source dropdown through showCards, and the friend cards fill
        // the destination dropdown through showFriendCards.
        getPresenter().loadCards();
        getPresenter().loadFriendCards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public CardHolderContract.Presenter createPresenter() {
        // Builds the component with the application as context and gives the presenter its card
        // API and card repository.
        CardServiceComponent component = DaggerCardServiceComponent.builder()
                .setContextModule(new AppModule(PostbankApplication.getInstance())).build();
        return new CardHolderPresenter(this, component.getCardApi(), component.getCardRepository());
    }

    /** The source card to send: a picked saved card's stored number while the field shows it masked. */
    private String getSourceCard() {
        // An "x" in the field marks the masked form of a picked card. If card 2 was picked and
        // still shows masked, its stored number is decrypted; if the user has typed a full number
        // over it, the field text is used instead.
        if (selectedCardIndex != -1 && sourceCardEdit.getText().toString().contains("x")) {
            try {
                return CardNumberFormatter.decrypt(cards.get(selectedCardIndex).cardNumber);
            } catch (Exception e) {
                // If decryption fails, the method falls back to the text shown in the field.
                e.printStackTrace();
            }
        }
        return sourceCardEdit.getText().toString().trim();
    }

    @Override
    public void showProgress() {
        nextButton.setEnabled(false);
        nextProgress.show();
    }

    @Override
    public void showCards(List<CreditCard> cards) {
        this.cards = cards;
        sourceCardEdit.setAdapter(new CreditCardAdapter(this, cards));
    }

    @Override
    public void showMessage(String message) {
        MessageDialogs.show(null, message);
    }

    @Override
    public void showHolder(CardHolderResponse body) {
        // Re-enables the button before leaving, so it works if the user comes back to this screen.
        stopProgress();
        // The amount has its commas removed, so "1,500,000" is sent as "1500000"; the destination
        // is taken from the lookup response, not from the field.
        startActivity(CashTransferActivity.createIntent(this, body.getFirstName() + " " + body.getLastName(),
                getSourceCard(), body.getCardNumber(), amountEdit.getText().toString().replace(",", "")));
    }

    @Override
    public void showFriendCards(List<CreditCard> cards) {
        // The friend-card list is not stored; the destination is always read back from the field's
        // text.
        destinationCardEdit.setAdapter(new CreditCardAdapter(this, cards));
    }

    @Override
    public void showError(String message) {
        // Restores the button so the user can correct the input and try again.
        stopProgress();
        MessageDialogs.show(null, message);
    }

    private void stopProgress() {
        nextButton.setEnabled(true);
        nextProgress.hide();
    }
}
