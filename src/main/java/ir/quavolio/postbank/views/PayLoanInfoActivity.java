/*
 * Shows a loan's code, owner and amount, and lets the user type a card number or pick a saved
 * card, then enter the second password, CVV2 and expiry. These are sent to the presenter as a loan
 * payment. The presenter answers through the view callbacks: showCreditCards fills the card
 * suggestions, showProgress and hideProgress lock and unlock the pay button, and showPaymentResult
 * opens the result screen. The loan details live only in the launching intent's extras, which are
 * read for display and read again when paying. selectedCardIndex ties a picked suggestion to the
 * cards list, so getCardNumber can swap a masked number for the stored one.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.modules.HelpDialog;
import ir.quavolio.postbank.modules.cardlist.adapter.CreditCardAdapter;
import ir.quavolio.postbank.modules.loan2.CreditCardContract;
import ir.quavolio.postbank.modules.loan.api.di.ApiComponent;
import ir.quavolio.postbank.modules.loan.api.di.DaggerApiComponent;
import ir.quavolio.postbank.modules.loan.response.TrackingResponse;
import ir.quavolio.postbank.modules.loan.presenter.CreditCardPresenterImpl;
import ir.quavolio.postbank.modules.transactionresponse.model.TransactionResponse;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.format.CardNumberFormat;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.input.CardNumberWatcher;
import ir.quavolio.postbank.input.NextFieldWatcher;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayLoanInfoActivity extends MvpActivity<CreditCardContract.CreditCardView, CreditCardContract.CreditCardPresenter> implements CreditCardContract.CreditCardView {

    TextView loanCodeText;
    TextView ownerNameText;
    TextView amountText;
    FloatingActionButton payButton;
    FABProgressCircle payProgress;
    LinearLayout contentLayout;
    ImageView closeImage;
    AutoCompleteTextView cardNoEdit;
    EditText secondPassEdit;
    EditText cvv2Edit;
    EditText expireYearEdit;
    EditText expireMonthEdit;
    ImageView helpImage;

    /**
     * Set only by showCreditCards. The item-click listener and getCardNumber index into it, so it
     * must be filled before a suggestion can be picked.
     */
    List<CreditCard> cards;
    /**
     * Position of the last picked suggestion in cards, or -1 while none has been picked; typing in
     * the field does not reset it.
     */
    int selectedCardIndex = -1;


    /**
     * Puts the extras under the keys that fillLoanInfo and the pay button read back. The amount is
     * stored as display text; the pay button strips its commas before sending.
     */
    public static Intent createIntent(Context context, String loanCode, String loanCustomerNo, String loanOwner, String amount) {
        Intent intent = new Intent(context, PayLoanInfoActivity.class);
        intent.putExtra("loanCode", loanCode);
        intent.putExtra("loanOwner", loanOwner);
        intent.putExtra("loanCustomerNo", loanCustomerNo);
        intent.putExtra("amount", amount);
        return intent;
    }

    /**
     * Needs the extras from createIntent, because getExtras() returns null without them and each
     * line would then throw. The rial label is appended to the amount, and buildResultItems later
     * copies the amount text with that suffix.
     */
    private void fillLoanInfo() {
        loanCodeText.setText(getIntent().getExtras().getString("loanCode"));
        ownerNameText.setText(getIntent().getExtras().getString("loanOwner"));
        amountText.setText(getIntent().getExtras().getString("amount") + getString(R.string.rial));
    }


    /**
     * Fills the fields only when both expiry parts of the card are non-zero, padding each to two
     * digits, so month 3 and year 2 become "03" and "02". Otherwise the fields keep whatever the
     * user typed.
     */
    public void fillExpireFields(CreditCard card) {
        if (card.expireDataYear!=0&&card.expireDateMonth!=0){
        expireMonthEdit.setText(String.format("%02d", card.expireDateMonth));
        expireYearEdit.setText(String.format("%02d", card.expireDataYear));}
    }

    @Override
    public void showProgress() {
        // Disabling the button stops a second tap from sending another payment while this request
        // runs; hideProgress or showPaymentResult enables it again.
        payButton.setEnabled(false);
        payProgress.show();
    }

    /**
     * An empty or blank field gives 0, and non-numeric text throws NumberFormatException.
     */
    private int parseExpireMonth() {
        return expireMonthEdit.getText().toString().trim().length() > 0
                ? Integer.parseInt(expireMonthEdit.getText().toString())
                : 0;
    }

    /**
     * Same rule as parseExpireMonth, applied to the year field.
     */
    private int parseExpireYear() {
        return expireYearEdit.getText().toString().trim().length() > 0
                ? Integer.parseInt(expireYearEdit.getText().toString())
                : 0;
    }

    @Override
    public void showPaymentResult(TrackingResponse trackingResponse) {
        // Unlocks the pay button before opening the result screen; this activity is not finished,
        // so it stays on the back stack.
        payButton.setEnabled(true);
        payProgress.hide();
        openTransactionResult(trackingResponse);
    }

    @Override
    public void showError(String msg) {
        MessageDialogs.show(null, msg);
    }

    @Override
    public void showCreditCards(List<CreditCard> cards) {
        // Keeps the list so suggestion positions can be mapped back to cards; each call replaces
        // the adapter.
        this.cards = cards;
        cardNoEdit.setAdapter(new CreditCardAdapter(this, cards));
    }

    @Override
    public void hideProgress() {
        payButton.setEnabled(true);
        payProgress.hide();
    }

    private void openTransactionResult(TrackingResponse trackingResponse) {
        startActivity(TransactionResultActivity.createIntent(
                this,
                buildResultItems(trackingResponse),
                getString(R.string.loan_pay),
                true
        ));
    }

    /**
     * Builds six rows in fixed order: owner, loan code, card number from the response, amount with
     * its rial suffix, the current Persian date-time and the reference code. Owner, code and
     * amount come from the text views, not from the extras.
     */
    private ArrayList<TransactionResponse> buildResultItems(TrackingResponse trackingResponse) {
        ArrayList<TransactionResponse> transactionResponses = new ArrayList<>();
        transactionResponses.add(new TransactionResponse(R.string.loan_owner, ownerNameText.getText().toString()));
        transactionResponses.add(new TransactionResponse(R.string.loan_code, loanCodeText.getText().toString()));
        transactionResponses.add(new TransactionResponse(R.string.card_no, CardNumberFormat.format(trackingResponse.getCardNumber())));
        transactionResponses.add(new TransactionResponse(R.string.amount, amountText.getText().toString()));
        transactionResponses.add(new TransactionResponse(R.string.lable_date, DateUtils.getCurrentPersianDateTime()));
        transactionResponses.add(new TransactionResponse(R.string.lable_refrence_code, trackingResponse.getReferenceCode()));
        return transactionResponses;
    }

    /**
     * Must run before every setup method in onCreate, since they all use these fields.
     */
    private void bindViews() {
        loanCodeText = (TextView) findViewById(R.id.txt_loan_number);
        ownerNameText = (TextView) findViewById(R.id.txt_owner_name);
        amountText = (TextView) findViewById(R.id.txt_amount);
        payButton = (FloatingActionButton) findViewById(R.id.fab_pay_loan);
        payProgress = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        closeImage = (ImageView) findViewById(R.id.img_close);
        cardNoEdit = (AutoCompleteTextView) findViewById(R.id.edt_card_no);
        secondPassEdit = (EditText) findViewById(R.id.edt_second_pass);
        cvv2Edit = (EditText) findViewById(R.id.edt_cvv2);
        expireYearEdit = (EditText) findViewById(R.id.edt_exp_date_year);
        expireMonthEdit = (EditText) findViewById(R.id.edt_exp_date_month);
        helpImage = (ImageView) findViewById(R.id.img_help);
    }

    private void setupHelpButton() {
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HelpDialog(PayLoanInfoActivity.this,getString(R.string.help_confirm_loan)).show();
            }
        });
    }

    private void setupCardInput() {
        cardNoEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                selectedCardIndex = position;
                if (cards.get(position).expireDataYear!=0&&cards.get(position).expireDateMonth!=0) {
                    expireMonthEdit.setText(cards.get(position).expireDateMonth + "");
                    expireYearEdit.setText(cards.get(position).expireDataYear + "");
                }
            }
        });

        cardNoEdit.setThreshold(0);
        cardNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Checks only when focus leaves a non-empty field, so an untouched field raises no
                // error. It goes through getCardNumber, so a picked saved card is checked by its
                // decrypted number.
                if (!hasFocus && getCardNumber().length() > 0 &&
                        !Validators.isValidCardNumber(getCardNumber())) {
                    showError(getString(R.string.hint_enter_initial_card_no_invalid));
                }
            }
        });
        cardNoEdit.addTextChangedListener(new CardNumberWatcher(cardNoEdit));

        cardNoEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Records the picked position for getCardNumber and copies that card's expiry if
                // it has one.
                selectedCardIndex = position;
                fillExpireFields(cards.get(position));
            }
        });

        // Places the cursor after any text already in the field.
        cardNoEdit.setSelection(cardNoEdit.length());
    }

    private void loadCards() {
        getPresenter().loadCreditCards();
    }

    /**
     * Example: after picking the suggestion at position 2, while the field shows a masked number,
     * the stored cardNumber of cards[2] is decrypted and returned. If decryption throws, no
     * suggestion was picked, or the text has no "x", the trimmed field text is returned instead.
     */
    public String getCardNumber(){
        // a masked number in the field means a saved card was picked from the list
        if(selectedCardIndex!=-1)
            if(cardNoEdit.getText().toString().contains("x"))
                try {
                    return CardNumberFormatter.decrypt(cards.get(selectedCardIndex).cardNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
        return cardNoEdit.getText().toString().trim();
    }

    /**
     * Year first, then month, two digits each: year 3 and month 11 give "0311", and empty fields
     * give "0000".
     */
    public String getExpireDate(){
        return String.format(Locale.ENGLISH, "%02d%02d",parseExpireYear(), parseExpireMonth());
    }

    private void setupExpireWatcher() {
        expireMonthEdit.addTextChangedListener(
                new NextFieldWatcher(expireMonthEdit, expireYearEdit, 12));
    }

    private void setupPayButton() {
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reads the fields fresh. The amount extra loses its commas, so
                // "1,250,000" becomes "1250000", while loan code and owner are sent as stored in
                // the intent.
                getPresenter().payWithCreditCard(
                        getCardNumber(),
                        secondPassEdit.getText().toString().trim(),
                        cvv2Edit.getText().toString().trim(),
                        getExpireDate(),
                        getIntent().getExtras().get("amount").toString().trim().replace(",",""),
                        getIntent().getExtras().getString("loanCode"),
                        getIntent().getExtras().getString("loanOwner")
                );
            }
        });
    }

    private void setupCloseButton() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Posting waits until after layout, when the button has a measured width. The bottom margin is
     * half that width, so a 56 px button gives 28 px. The cast requires contentLayout's parent to
     * be a FrameLayout.
     */
    private void adjustContentMargin() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                lp.setMargins(0, 0, 0, payButton.getWidth() / 2);
                contentLayout.setLayoutParams(lp);
            }
        });
    }

    /**
     * bindViews runs first. Cards are requested before the card listeners are attached, but the
     * cards list stays null until the presenter calls showCreditCards.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_confirm_info);
        bindViews();
        loadCards();
        setupCardInput();
        setupCloseButton();
        adjustContentMargin();
        fillLoanInfo();
        setupPayButton();
        setupExpireWatcher();
        setupHelpButton();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen with the application object on every resume, not only on creation.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public CreditCardContract.CreditCardPresenter createPresenter() {
        // Builds a new API component from the application instance. The presenter receives this
        // view plus the loan API and repository from that component.
        ApiComponent apiComponent = DaggerApiComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance()))
                .build();
        return new CreditCardPresenterImpl(this, apiComponent.loanApi(), apiComponent.loanRepository());
    }
}
