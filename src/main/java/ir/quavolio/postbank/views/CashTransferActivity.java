/*
 * Confirms a card-to-card transfer whose details arrive as intent extras: owner name, source card,
 * destination card and amount, all strings put by createIntent. On start it shows those details,
 * resolves the destination bank from the destination number, and asks the presenter to load the
 * stored source card; showCard prefills the expiry from a card it is given. Pressing transfer
 * disables the button and sends the source card, second password, CVV2, YYMM expiry, destination
 * card and amount to the presenter. A successful response becomes a list of labelled rows shown on
 * the result screen, and showTransferResult, showMessage and showError each re-enable the button.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.input.NextFieldWatcher;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.cards.CardTransferContract;
import ir.quavolio.postbank.modules.cards.model.CardTransferResponse;
import ir.quavolio.postbank.modules.cards.network.di.DaggerCardServiceComponent;
import ir.quavolio.postbank.modules.cards.presenter.CardTransferPresenter;
import ir.quavolio.postbank.modules.transactionresponse.model.TransactionResponse;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;
import ir.quavolio.postbank.helpers.BankNameResolver;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.widgets.MessageDialogs;
import ir.quavolio.postbank.modules.HelpDialog;

import java.util.ArrayList;
import java.util.Locale;

public class CashTransferActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements CardTransferContract.View {

    TextView ownerNameView;
    TextView cardNoView;
    TextView amountView;
    EditText secondPassInput;
    EditText cvv2Input;
    EditText expYearInput;
    EditText expMonthInput;
    FABProgressCircle progressButton;
    FloatingActionButton transferButton;
    LinearLayout contentLayout;
    Toolbar toolbar;
    ImageView closeButton;
    TextView destCardNoView;
    View rootView;
    ImageView helpButton;

    /**
     * requestCardInfo calls getPresenter() during onCreate, so the base class has to have created the
     * presenter by that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_transfer_confirm_info);
        // findViews fills every field the later steps use, so it comes first.
        findViews();
        setupToolbar();
        requestCardInfo();
        setCloseListener();
        setTransferListener();
        showOwnerAndCard();
        adjustContentMargin();
        showCardNo();
        showInfo();
        addExpMonthWatcher();
        setupHelpButton();
    }


    private String getOwnerName() {
        return getExtra("ownerName");
    }

    private String getDestinationBankName() {
        // The bank is resolved from the destination card number, not from the source card.
        return BankNameResolver.getBankName(getCardNo());
    }

    private String getCardNo() {
        return getExtra("cardNo");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    private void adjustContentMargin() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0,
                        transferButton.getWidth() / 2);
                contentLayout.setLayoutParams(layoutParams);
            }
        });
    }

    private void addExpMonthWatcher() {
        expMonthInput.addTextChangedListener(new NextFieldWatcher(expMonthInput, expYearInput, 12));
    }

    private void setupHelpButton() {
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
    }

    private void showHelpDialog() {
        HelpDialog helpDialog = new HelpDialog(this, getString(R.string.help_cash_transfer));
        helpDialog.show();
    }

    private void showCardNo() {
        destCardNoView.setText(getExtra("cardNo"));
    }

    private String getAmount() {
        return getExtra("amount");
    }

    private int getExpMonth() {
        // Empty or whitespace-only text counts as 0, which getExpiry formats as 00.
        return expMonthInput.getText().toString().trim().length() > 0 ?
                Integer.parseInt(expMonthInput.getText().toString()) : 0;
    }

    private int getExpYear() {
        return expYearInput.getText().toString().trim().length() > 0 ?
                Integer.parseInt(expYearInput.getText().toString()) : 0;
    }

    @Override
    public void showProgress() {
        progressButton.show();
    }

    @Override
    public void showCard(CreditCard card) {
        // Expiry is prefilled only when the stored card has both a year and a month; each is
        // zero-padded, so month 3 shows as 03.
        if (card.expireDataYear != 0 && card.expireDateMonth != 0) {
            expMonthInput.setText(String.format("%02d", card.expireDateMonth));
            expYearInput.setText(String.format("%02d", card.expireDataYear));
        }
    }

    @Override
    public void showTransferResult(CardTransferResponse response) {
        // Re-enables the button that was disabled on click, hides the ring and opens the result
        // screen; this activity is not finished.
        transferButton.setEnabled(true);
        progressButton.hide();
        showResult(response);
    }

    @Override
    public void showMessage(String message) {
        // Ends the in-progress state that the transfer click started.
        transferButton.setEnabled(true);
        progressButton.hide();
    }

    @Override
    public void showError(String errorMessage) {
        // Re-enables the button and shows the error anchored on the root view.
        transferButton.setEnabled(true);
        MessageDialogs.show(rootView, errorMessage);
    }

    public static Intent createIntent(Context context, String ownerName, String initCardNo, String cardNo, String amount) {
        // cardNo is the destination and initCardNo the source; both, with ownerName and amount,
        // are read back through getExtra.
        Intent intent = new Intent(context, CashTransferActivity.class);
        intent.putExtra("ownerName", ownerName);
        intent.putExtra("amount", amount);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("initCardNo", initCardNo);
        return intent;
    }


    private TransactionResponse createItem(int label, String value) {
        // Pairs a string-resource label id with its display value for one row of the result
        // screen's list.
        return new TransactionResponse(label, value);
    }

    private void showResult(CardTransferResponse transferResponse) {
        ArrayList<TransactionResponse> transactionItems = buildItems(transferResponse);
        startActivity(TransactionResultActivity.createIntent(this, transactionItems,
                getString(R.string.title_cash_transfer), true));
    }

    private String getExtra(String key) {
        // Reads a string extra; every key used here is put by createIntent, so the activity
        // expects to be started with that intent.
        return getIntent().getExtras().getString(key);
    }

    private ArrayList<TransactionResponse> buildItems(CardTransferResponse transferResponse) {
        // Rows appear in this order on the result screen: source card, destination card, amount,
        // the current Persian date-time taken at this moment rather than from the response, and
        // the reference number from getRrn.
        ArrayList<TransactionResponse> items = new ArrayList<>();
        items.add(createItem(R.string.transfer_from, CardNumberFormat.format(getInitCardNo())));
        items.add(createItem(R.string.transfer_to, CardNumberFormat.format(getCardNo())));
        items.add(createItem(R.string.amount, getAmountText()));
        items.add(createItem(R.string.lable_date, DateUtils.getCurrentPersianDateTime()));
        items.add(createItem(R.string.lable_refrence_code, transferResponse.getRrn()));
        return items;
    }

    private void findViews() {
        ownerNameView = (TextView) findViewById(R.id.txt_owner_name);
        cardNoView = (TextView) findViewById(R.id.txt_card_no);
        amountView = (TextView) findViewById(R.id.txt_amount);
        secondPassInput = (EditText) findViewById(R.id.edt_second_pass);
        cvv2Input = (EditText) findViewById(R.id.edt_cvv2);
        expYearInput = (EditText) findViewById(R.id.edt_exp_date_year);
        expMonthInput = (EditText) findViewById(R.id.edt_exp_date_month);
        progressButton = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        transferButton = (FloatingActionButton) findViewById(R.id.fab_transfer_cash);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        closeButton = (ImageView) findViewById(R.id.img_close);
        destCardNoView = (TextView) findViewById(R.id.txt_dest_card_no);
        rootView = findViewById(R.id.root);
        helpButton = (ImageView) findViewById(R.id.img_help);
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // The toolbar becomes the action bar but shows no title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void showInfo() {
        // This view shows the source card; the destination goes to destCardNoView in showCardNo.
        cardNoView.setText(CardNumberFormat.format(getInitCardNo()));
        // The amount line is filled only for a non-empty amount, which is parsed as a long,
        // formatted by AmountFormat and followed by a space and the rial label.
        if (getAmount().length() > 0) {
            amountView.setText(String.format("%s %s", AmountFormat.format(Long.parseLong(getAmount())), getString(R.string.rial)));
        }
    }

    private void setCloseListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setTransferListener() {
        transferButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps don't send a second transfer; the
                // result callback and both message callbacks turn it back on.
                transferButton.setEnabled(false);
                ((CardTransferContract.Presenter) getPresenter()).transfer(
                        getInitCardNo(),
                        secondPassInput.getText().toString().trim(),
                        cvv2Input.getText().toString().trim(),
                        getExpiry(),
                        getCardNo(),
                        getAmount());
            }
        });
    }

    private void showOwnerAndCard() {
        // Two lines: the owner name, then the destination bank name.
        ownerNameView.setText(getOwnerName()
                + "\n"
                + getDestinationBankName());
    }

    private String getInitCardNo() {
        return getExtra("initCardNo");
    }



    /**
     * Created on the first createPresenter call and reused on later ones.
     */
    AppModule appModule;

    public CardTransferContract.Presenter createPresenter() {
        if (appModule == null)
            appModule = new AppModule(PostbankApplication.getInstance());
        // Each builder chain builds its own component from the shared appModule, one supplying the
        // card API and the other the card repository.
        return new CardTransferPresenter(this,
                DaggerCardServiceComponent.builder().setContextModule(appModule).build().getCardApi(),
                DaggerCardServiceComponent.builder().setContextModule(appModule).build().getCardRepository());
    }

    public String getAmountText() {
        // Parses the amount extra as a long, so the result row relies on a digits-only amount; the
        // rial label follows the number directly.
        return AmountFormat.format(Long.parseLong(getAmount())) + getString(R.string.rial);
    }

    public String getExpiry() {
        // YYMM with two digits each, and ASCII digits from Locale.ENGLISH: year 4 and month 11
        // give 0411, and empty fields count as 0.
        return String.format(Locale.ENGLISH, "%02d%02d",
                getExpYear(), getExpMonth());
    }

    /**
     * Loads by the source card number, so the expiry that can reach showCard belongs to the source
     * card, not the destination.
     */
    public void requestCardInfo() {
        ((CardTransferContract.Presenter) getPresenter()).loadCard(getInitCardNo());
    }
}
