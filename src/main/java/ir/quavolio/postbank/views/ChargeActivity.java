/*
 * Collects card details for buying mobile charge and hands them, with the order details, to the
 * top-up presenter, which answers through the view callbacks below. The phone, operator, amount
 * and PIN flag travel as extras of the launching intent and are read back from it whenever needed,
 * so the screen relies on the extras createIntent puts. The pay button is disabled and a spinner
 * shown while a request runs. A direct top-up result or the list of PIN charge parameters is
 * turned into rows and passed to TransactionResultActivity.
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
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.models.Operator;
import ir.quavolio.postbank.modules.topup.TopupContract;
import ir.quavolio.postbank.modules.topup.api.di.DaggerTopupComponent;
import ir.quavolio.postbank.modules.topup.api.di.TopupComponent;
import ir.quavolio.postbank.modules.topup.api.model.PaymentParametersResponse;
import ir.quavolio.postbank.modules.topup.api.model.TopupResponse;
import ir.quavolio.postbank.modules.topup.presenter.TopupPresenter;
import ir.quavolio.postbank.modules.transactionresponse.model.TransactionResponse;
import ir.quavolio.postbank.widgets.CardForm;
import ir.quavolio.postbank.widgets.MessageDialogs;
import ir.quavolio.postbank.widgets.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Pays a charge by card: a direct top-up of the phone number, or, on the PIN tab, a PIN charge
 * whose code is shown for copying.
 */
public class ChargeActivity extends MvpActivity<TopupContract.TopupView, TopupContract.Presenter> implements TopupContract.TopupView {

    /**
     * Created in onCreate after the layout is set; its getters supply the card number, PIN, CVV2
     * and expiry on each pay tap.
     */
    CardForm cardForm;
    FloatingActionButton payButton;
    /**
     * Spinner around the pay button, shown by showProgress and hidden by stopProgress.
     */
    FABProgressCircle payProgress;

    /**
     * @param amount      the voucher amount as shown, with thousands separators
     * @param isPinCharge  true on the PIN tab of the charge screen: a PIN charge is bought
     */
    public static Intent createIntent(Context context, String phone, Operator operator, String amount, boolean isPinCharge) {
        // The keys below are read back by the private getters, onCreate and the result callbacks,
        // so they must match those reads.
        Intent intent = new Intent(context, ChargeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("operator", operator);
        intent.putExtra("amount", amount);
        intent.putExtra("isPinCharge", isPinCharge);
        return intent;
    }

    /**
     * A missing extra counts as a direct top-up.
     */
    private boolean isPinCharge() {
        return getIntent().getBooleanExtra("isPinCharge", false);
    }

    private Operator getOperator() {
        return (Operator) getIntent().getSerializableExtra("operator");
    }

    /**
     * Strips the separators before the amount goes to the presenter, e.g. "20,000" becomes
     * "20000", while the description keeps the separated form. The amount extra must have been
     * supplied.
     */
    private String getAmount() {
        return getIntent().getStringExtra("amount").replace(",", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first, since Mosby's MvpActivity creates and attaches the
        // presenter there and getPresenter is used later in this method.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_payment);
        cardForm = new CardForm(this);
        payButton = (FloatingActionButton) findViewById(R.id.fab_pay);
        payProgress = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        // Title and description both depend on the PIN flag; for a PIN charge the phone slot of
        // the description is left empty.
        TitleBar.setup(this, getString(isPinCharge() ? R.string.buy_pin_charge : R.string.lable_buy_charge), null);
        ((TextView) findViewById(R.id.txt_description)).setText(getString(R.string.charge_description, getOperator().getName(),
                isPinCharge() ? "" : getIntent().getStringExtra("phone"), getIntent().getStringExtra("amount") + getString(R.string.rial)));
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap reads the card form and the extras again, and the amount is sent
                // without separators.
                getPresenter().submitTopup(isPinCharge(), cardForm.getCardNumber(), cardForm.getPin(), cardForm.getCvv2(),
                        cardForm.getExpireDate(), getIntent().getStringExtra("phone"), getAmount(), getOperator());
            }
        });
        // Fills the saved-card choices; the presenter answers through showCards.
        getPresenter().loadCards();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it comes to the
        // front.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public TopupContract.Presenter createPresenter() {
        // The component, built on the application context, supplies the API client and card store
        // the presenter is given.
        TopupComponent component = DaggerTopupComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance())).build();
        return new TopupPresenter(this, component.topupApi(), component.cardRepository());
    }

    @Override
    public void showProgress() {
        // With the button disabled, a second tap cannot send another payment while one is pending.
        payButton.setEnabled(false);
        payProgress.show();
    }

    @Override
    public void showMessage(String message) {
        MessageDialogs.show(null, message);
    }

    /** Ends the waiting; the presenter shows the message through showMessage. */
    @Override
    public void showError(String message) {
        stopProgress();
    }

    private void stopProgress() {
        payButton.setEnabled(true);
        payProgress.hide();
    }

    @Override
    public void showCards(List<CreditCard> cards) {
        cardForm.showCards(cards);
    }

    @Override
    public void showTopupResult(TopupResponse response) {
        // Re-enables the pay button before leaving, so it works if the user comes back.
        stopProgress();
        ArrayList<TransactionResponse> items = new ArrayList<>();
        items.add(new TransactionResponse(R.string.lable_operator_name, response.getOperatorTitle()));
        items.add(new TransactionResponse(R.string.mobile, getIntent().getStringExtra("phone")));
        // Operator title and amount come from the server response and the phone from the intent;
        // the amount is cast to long before it is formatted with separators.
        items.add(new TransactionResponse(R.string.amount, AmountFormat.format((long) response.getAmount()) + getString(R.string.rial)));
        items.add(new TransactionResponse(R.string.lable_refrence_code, response.getReferenceNumber()));
        startActivity(TransactionResultActivity.createIntent(this, items, getString(R.string.lable_buy_charge), true));
    }

    @Override
    public void showPaymentParameters(PaymentParametersResponse response) {
        stopProgress();
        ArrayList<TransactionResponse> items = new ArrayList<>();
        items.add(new TransactionResponse(R.string.lable_operator_name, getOperator().getName()));
        // Here operator and amount come from the intent, the amount shown as passed with
        // separators, and each server parameter becomes a copyable row so the user can copy values
        // such as the charge PIN.
        items.add(new TransactionResponse(R.string.amount, getIntent().getStringExtra("amount") + getString(R.string.rial)));
        for (PaymentParametersResponse.PaymentParameter parameter : response.getPaymentParameters()) {
            TransactionResponse item = new TransactionResponse(parameter.getTitle(), parameter.getValue());
            item.setCopyable(true);
            items.add(item);
        }
        startActivity(TransactionResultActivity.createIntent(this, items, getString(R.string.buy_pin_charge), true));
    }
}
