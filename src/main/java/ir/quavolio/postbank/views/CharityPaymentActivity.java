/*
 * Collects card details for a donation to one charity service and passes them, with the service id
 * and amount, to the charity presenter. The amount, service id and charity title arrive as intent
 * extras; the title and separated amount are only displayed, while the amount sent is stripped of
 * its commas. The presenter drives the screen through showProgress, showCards, showError,
 * showMessage and showDonationResult, and the result is turned into rows for
 * TransactionResultActivity.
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
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.charity.CharityContract;
import ir.quavolio.postbank.modules.charity.api.di.ApiComponent;
import ir.quavolio.postbank.modules.charity.api.di.DaggerApiComponent;
import ir.quavolio.postbank.modules.charity.api.model.DonationResponse;
import ir.quavolio.postbank.modules.charity.ui.CharityPresenter;
import ir.quavolio.postbank.modules.transactionresponse.model.TransactionResponse;
import ir.quavolio.postbank.widgets.CardForm;
import ir.quavolio.postbank.widgets.MessageDialogs;
import ir.quavolio.postbank.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays a donation to the chosen charity by card, then shows its tracking number.
 */
public class CharityPaymentActivity extends MvpActivity<CharityContract.CharityViewContract, CharityContract.CharityPresenterContract>
        implements CharityContract.CharityViewContract {

    /**
     * Built in onCreate; its getters are read again on every pay tap.
     */
    CardForm cardForm;
    FloatingActionButton payButton;
    FABProgressCircle payProgress;

    /**
     * @param amount the amount as typed, with thousands separators
     */
    public static Intent createIntent(Context context, String amount, String paymentServiceId, String title) {
        // onCreate, the pay tap and the result screen read these keys back, so each must be
        // supplied.
        Intent intent = new Intent(context, CharityPaymentActivity.class);
        intent.putExtra("amount", amount);
        intent.putExtra("paymentServiceId", paymentServiceId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before getPresenter below, since Mosby's MvpActivity creates and attaches the
        // presenter here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);
        cardForm = new CardForm(this);
        payButton = (FloatingActionButton) findViewById(R.id.fab_pay);
        payProgress = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        // The description puts the charity title on its first line and the amount with the rial
        // suffix on the second.
        TitleBar.setup(this, getString(R.string.title_charity), getString(R.string.help_charity));
        ((TextView) findViewById(R.id.txt_description)).setText(getIntent().getStringExtra("title") + "\n"
                + getIntent().getStringExtra("amount") + getString(R.string.rial));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commas are removed only from the copy sent, e.g. "50,000" is sent as "50000";
                // the description keeps the typed form.
                getPresenter().submitDonation(cardForm.getCardNumber(), cardForm.getPin(), cardForm.getCvv2(), cardForm.getExpireDate(),
                        getIntent().getStringExtra("paymentServiceId"), getIntent().getStringExtra("amount").replace(",", ""));
            }
        });
        // Saved cards arrive later through showCards.
        getPresenter().loadCards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public CharityContract.CharityPresenterContract createPresenter() {
        ApiComponent component = DaggerApiComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance())).build();
        // The component, built on the application context, supplies the charity API and the
        // saved-card store.
        return new CharityPresenter(component.getCharityApi(), component.getCardStore(), this);
    }

    @Override
    public void showProgress() {
        // Blocks further taps until stopProgress runs on a result or an error.
        payButton.setEnabled(false);
        payProgress.show();
    }

    @Override
    public void showDonationResult(DonationResponse response) {
        // Re-enables the pay button before the result screen opens, so it works if the user comes
        // back.
        stopProgress();
        ArrayList<TransactionResponse> items = new ArrayList<>();
        items.add(new TransactionResponse(R.string.title_charity, getIntent().getStringExtra("title")));
        items.add(new TransactionResponse(R.string.amount, getIntent().getStringExtra("amount") + getString(R.string.rial)));
        // Title and amount come from the intent, not the response; String.valueOf turns the
        // tracking number into the row's text.
        items.add(new TransactionResponse(R.string.lable_refrence_code, String.valueOf(response.getTrackingNumber())));
        startActivity(TransactionResultActivity.createIntent(this, items, getString(R.string.title_charity), true));
    }

    @Override
    public void showCards(List<CreditCard> cards) {
        cardForm.showCards(cards);
    }

    @Override
    public void showMessage(String message) {
        MessageDialogs.show(null, message);
    }

    @Override
    public void showError(String message) {
        // Unlike showMessage, an error also ends the waiting state so the user can try again.
        stopProgress();
        MessageDialogs.show(null, message);
    }

    private void stopProgress() {
        payButton.setEnabled(true);
        payProgress.hide();
    }
}
