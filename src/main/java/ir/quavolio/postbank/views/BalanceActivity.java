/*
 * Asks the server for a card balance. The button sends the CardForm's four fields to an
 * AddCardPresenter built from the balance component, which receives the balance service and the
 * database helper. The presenter calls back through the view methods: showProgress and
 * hideProgress around the request, showCards with the saved cards, showBalance with the result,
 * and showMessage for errors. loadCards runs at creation so the form can offer the saved cards.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.addcard.AddCardPresenter;
import ir.quavolio.postbank.modules.contracts.BalanceContract;
import ir.quavolio.postbank.modules.contracts.api.di.BalanceComponent;
import ir.quavolio.postbank.modules.contracts.api.di.DaggerBalanceComponent;
import ir.quavolio.postbank.widgets.CardForm;
import ir.quavolio.postbank.widgets.MessageDialogs;
import ir.quavolio.postbank.widgets.TitleBar;

import java.util.List;

/**
 * Card balance: the card's fields, then its balance; the card is kept among the user's cards.
 */
public class BalanceActivity extends MvpActivity<BalanceContract.View, BalanceContract.Presenter> implements BalanceContract.View {

    CardForm cardForm;
    FloatingActionButton balanceButton;
    FABProgressCircle balanceProgress;
    TextView balanceText;

    public static Intent createIntent(Context context) {
        return new Intent(context, BalanceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the card payment layout; its pay button and progress circle serve as the balance
        // button and its spinner.
        setContentView(R.layout.activity_card_payment);
        // CardForm is built from the activity after setContentView, since it works on the inflated
        // layout.
        cardForm = new CardForm(this);
        balanceButton = (FloatingActionButton) findViewById(R.id.fab_pay);
        balanceProgress = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        balanceText = (TextView) findViewById(R.id.txt_description);
        TitleBar.setup(this, getString(R.string.balance), null);
        balanceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads card number, PIN, CVV2 and expiry at the moment of the click, so edits
                // made before pressing are sent.
                getPresenter().requestBalance(cardForm.getCardNumber(), cardForm.getPin(), cardForm.getCvv2(), cardForm.getExpireDate());
            }
        });
        // getPresenter is usable here because MvpActivity's super.onCreate has already created the
        // presenter.
        getPresenter().loadCards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public BalanceContract.Presenter createPresenter() {
        BalanceComponent component = DaggerBalanceComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance())).build();
        // The presenter takes the view plus the component's service and database helper.
        return new AddCardPresenter(this, component.balanceService(), component.databaseHelper());
    }

    @Override
    public void showProgress() {
        // Disabling the button while the circle spins keeps a second press from starting another
        // request.
        balanceButton.setEnabled(false);
        balanceProgress.show();
    }

    @Override
    public void hideProgress() {
        balanceButton.setEnabled(true);
        balanceProgress.hide();
    }

    @Override
    public void showCards(List<CreditCard> cardList) {
        cardForm.showCards(cardList);
    }

    @Override
    public void showBalance(String balance, String cardPan) {
        // The balance string must hold a whole number: Long.parseLong throws on anything else. For
        // "2500000" it formats 2500000 with AmountFormat, appends the rial label and puts it after
        // the formatted card number.
        balanceText.setText(getString(R.string.balance_of_card, CardNumberFormat.format(cardPan),
                AmountFormat.format(Long.parseLong(balance)) + getString(R.string.rial)));
    }

    @Override
    public void showMessage(String error) {
        MessageDialogs.show(null, error);
    }
}
