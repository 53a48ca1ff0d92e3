/*
 * Collects card details to pay the bills that the launching intent passes in, and hands the
 * payment to the presenter. onCreate reads the "billList" extra, shows the sum of the bill
 * amounts, wires up the inputs and asks the presenter to load saved cards. Results come back
 * through the BillsView methods: showCards fills the card dropdown, showBills opens the result
 * screen, and showError reports problems. The pay button is disabled on click and is enabled again
 * by showError, showBills or hideLoading. Picking a saved card from the dropdown records its index
 * in CardPosition, and getCardNumber uses that index to replace a masked entry with the stored
 * number.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.HelpDialog;
import ir.quavolio.postbank.modules.bills.BillsContract;
import ir.quavolio.postbank.modules.bills.inject.BillsComponent;
import ir.quavolio.postbank.modules.bills.inject.BillsProvider;
import ir.quavolio.postbank.modules.bills.model.BillPaymentResult;
import ir.quavolio.postbank.modules.bill.model.BillPayment;
import ir.quavolio.postbank.modules.bill.presenter.CreditCardPresenter;
import ir.quavolio.postbank.modules.cardlist.adapter.CreditCardAdapter;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.input.CardNumberWatcher;
import ir.quavolio.postbank.input.NextFieldWatcher;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.ArrayList;
import java.util.List;

public class BiilPaymentActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements BillsContract.BillsView{

    AutoCompleteTextView edtCardNo;
    EditText edtPassword;
    LinearLayout linContent;
    FABProgressCircle fabProgressCircle;
    FloatingActionButton fabPay;
    Toolbar toolbar;
    ImageView imgClose;
    View root;
    ImageView imgLogo;
    EditText edtCvv2;
    EditText edtExpDateYear;
    EditText edtExpDateMonth;
    TextView txtTotalAmount;
    ImageView imgHelp;
    /**
     * Index into CardList of the card picked from the dropdown, or -1 if none was picked. It is
     * set in onItemClick and read by getCardNumber.
     */
    int CardPosition = -1;
    /**
     * Bills from the intent extra. They feed both the total shown and the payBills call.
     */
    List<BillPayment> list;
    /**
     * Saved cards from the last showCards call. Dropdown positions index into this list.
     */
    List<CreditCard> CardList;

    /**
     * Enables the pay button again, since the click handler disabled it, so the user can retry
     * after an error. The card-number focus check also comes through here.
     */
    @Override
    public void showError(String errorMessage) {

        fabPay.setEnabled(true);

        MessageDialogs.showMessage(root, errorMessage);
    }

    @Override
    public void showCards(List<CreditCard> cardList) {
        // The list is kept so that a clicked dropdown position can be mapped back to its card.
        CardList = cardList;
        CreditCardAdapter creditCardAdapter = new CreditCardAdapter(BiilPaymentActivity.this, cardList);
        edtCardNo.setAdapter(creditCardAdapter);
    }

    @Override
    public void showBills(List<BillPaymentResult> billsList, String cardNumber) {

        // Enables the button again so that returning to this screen allows another payment.
        fabPay.setEnabled(true);

        startActivity(BillPaymentResultActivity.createIntent(BiilPaymentActivity.this, billsList, cardNumber));

    }

    @Override
    public void showLoading() {

        fabProgressCircle.show();

    }

    @Override
    public void hideLoading() {

        fabProgressCircle.hide();

        // Enables the button here too, so a finished request never leaves pay disabled.
        fabPay.setEnabled(true);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run first because every later step uses the bound fields. readBills must
        // run before showTotalAmount, which iterates the list.
        setContentView(R.layout.bill_payment);
        bindViews();
        readBills();
        showTotalAmount();
        setupToolbar();
        adjustContentMargin();
        setupPayButton();
        loadCards();
        setupLogo();
        setupCardNumberInput();
        setupExpiryDateInput();
        setupHelpButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it comes to the
        // foreground.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    private void bindViews(){
        edtCardNo = (AutoCompleteTextView) findViewById(R.id.edt_card_no);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        linContent = (LinearLayout) findViewById(R.id.lin_content);
        fabProgressCircle = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        fabPay = (FloatingActionButton) findViewById(R.id.fab_pay);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgClose = (ImageView) findViewById(R.id.img_close);
        root = findViewById(R.id.root);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        edtCvv2 = (EditText) findViewById(R.id.edt_cvv2);
        edtExpDateYear = (EditText) findViewById(R.id.edt_exp_date_year);
        edtExpDateMonth = (EditText) findViewById(R.id.edt_exp_date_month);
        txtTotalAmount = (TextView) findViewById(R.id.txt_total_amount);
        imgHelp = (ImageView) findViewById(R.id.img_help);
    }

    private void readBills() {
        // Depends on createIntent having stored the list under the same key.
        list = getIntent().getParcelableArrayListExtra("billList");
    }

    /**
     * Parses each bill's amount string as a long and adds them up. For example, "12000" and "3500"
     * give 15500, which is formatted and shown with the rial suffix. A non-numeric amount throws
     * NumberFormatException.
     */
    private void showTotalAmount() {
        long amount = 0;

        for (BillPayment billPayment : list) {
            amount = amount + Long.parseLong(billPayment.getAmount());
        }

        txtTotalAmount.setText(AmountFormat.format(amount) + getString(R.string.rial));
    }

    private void loadCards() {

        ((BillsContract.BillsPresenter) getPresenter()).loadCards();
    }

    private void setupPayButton() {
        fabPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so that repeated taps cannot send the payment twice before a
                // callback enables it again. The expiry is sent as year then month, from
                // getExpiryDate.
                fabPay.setEnabled(false);
                ((BillsContract.BillsPresenter) getPresenter()).payBills(list, getCardNumber(), edtPassword.getText().toString().trim(), edtCvv2.getText().toString().trim(), getExpiryDate());
            }
        });
    }

    private void setupToolbar() {

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void adjustContentMargin() {
        // Posted so that it runs after layout, when the progress circle has a real width. Before
        // layout the width would read as 0 and no margin would be left.
        linContent.post(new Runnable() {
            @Override public void run() {
                FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) linContent.getLayoutParams();

                // Leave room below the content for half of the floating button
                params.setMargins(0, 0, 0, fabProgressCircle.getWidth() / 2);
                linContent.setLayoutParams(params);
            }
        });
    }

    private void setupLogo() {
        // Uses the mobile-bill icon when the extra is absent, because the default is true.
        if (getIntent().getBooleanExtra("isMobileBill", true)) {
            imgLogo.setImageResource(R.drawable.ico_mobile_bill);
        } else {
            imgLogo.setImageResource(R.drawable.ico_bill_services);
        }
    }

    private void setupCardNumberInput(){
        edtCardNo.addTextChangedListener(new CardNumberWatcher(edtCardNo));
        // Puts the cursor after any existing text.
        edtCardNo.setSelection(edtCardNo.length());
        edtCardNo.setThreshold(0);
        edtCardNo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is recorded so getCardNumber can later swap the masked text for
                // this card's stored number.
                CardPosition = position;
                // A year or month of 0 means the card has no stored expiry, so the typed fields
                // are left alone. For example, a stored month of 5 and year of 3 fill in "5" and
                // "3".
                if (CardList.get(position).expireDataYear != 0 && CardList.get(position).expireDateMonth != 0) {
                    edtExpDateMonth.setText("" + CardList.get(position).expireDateMonth);
                    edtExpDateYear.setText("" + CardList.get(position).expireDataYear);
                }
            }
        });

        edtCardNo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // An empty field is skipped, so leaving it blank shows no error. getCardNumber
                    // is used so that a picked masked card is validated against its stored number.
                    if (getCardNumber().length() > 0 && !Validators.isValidCardNumber(getCardNumber())) {
                        showError(getString(R.string.error_enter_card_no_invalid));
                    }
                }
            }
        });
    }

    private void setupExpiryDateInput() {
        edtExpDateMonth.addTextChangedListener(new NextFieldWatcher(edtExpDateMonth, edtExpDateYear, 12));
    }

    private void setupHelpButton() {
        imgHelp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                new HelpDialog(BiilPaymentActivity.this, getString(R.string.help_bill_payment)).show();
            }
        });
    }

    /**
     * The list must be an ArrayList at runtime, or the cast throws ClassCastException. The keys
     * must match those read in readBills and setupLogo.
     */
    public static Intent createIntent(Context context, List<BillPayment> list, boolean isMobileBill) {
        Intent intent = new Intent(context, BiilPaymentActivity.class);
        intent.putParcelableArrayListExtra("billList", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("isMobileBill", isMobileBill);
        return intent;
    }

    public BillsContract.BillsPresenter createPresenter() {

        // Builds a new component from the application module and gives the presenter the bills API
        // and repository it provides.
        BillsProvider injector = BillsComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance()))
                .build();

        return new CreditCardPresenter(BiilPaymentActivity.this, injector.billsApi(), injector.billsRepository());
    }

    public String getCardNumber() {

        // A masked number picked from the card list is replaced by the stored card number
        if (CardPosition != -1 && edtCardNo.getText().toString().trim().contains("x")) {

            try {
                // If decryption throws, the stack trace is printed and the method falls through to
                // return the typed text unchanged.
                return CardNumberFormatter.decrypt(CardList.get(CardPosition).cardNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // This path is taken when no card was picked, or when the text no longer contains "x"
        // after the user typed over the masked digits.
        return edtCardNo.getText().toString().trim();
    }

    public String getExpiryDate() {

        // Year followed by month, two digits each
        return String.format("%02d%02d", getExpiryYear(), getExpiryMonth());
    }

    private int getExpiryMonth() {

        // Returns 0 for an empty or blank field. Any other non-numeric text throws
        // NumberFormatException.
        return edtExpDateMonth.getText().toString().trim().length() > 0 ? Integer.parseInt(edtExpDateMonth.getText().toString()) : 0;
    }

    private int getExpiryYear() {

        return edtExpDateYear.getText().toString().trim().length() > 0 ? Integer.parseInt(edtExpDateYear.getText().toString()) : 0;
    }
}
