/*
 * Collects a card number, second password, CVV2, expiry and a Persian-calendar date range, then
 * asks the presenter for that card's transactions and opens the transaction list with the result.
 * On start it asks the presenter for saved cards. showCreditCards stores them in cards and feeds
 * the number field's suggestion adapter, and picking one records its position in selectedIndex and
 * copies its expiry. The charge button reads every field at click time, including through
 * getCardNumber, which swaps the masked text of a picked card for its stored number. The presenter
 * reports back through showLoading, showTransactions, showErrorMessage and showErrorTitle.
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

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.session.Validators;
import ir.quavolio.postbank.input.CardNumberWatcher;
import ir.quavolio.postbank.input.NextFieldWatcher;
import ir.quavolio.postbank.helpers.CardNumberFormatter;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.models.CreditCard;
import ir.quavolio.postbank.models.Transaction;
import ir.quavolio.postbank.modules.HelpDialog;
import ir.quavolio.postbank.modules.cardlist.adapter.CreditCardAdapter;
import ir.quavolio.postbank.modules.cardtransactions.CardTransactionsContract;
import ir.quavolio.postbank.modules.cardtransactions.di.CardTransactionsComponent;
import ir.quavolio.postbank.modules.cardtransactions.di.DaggerCardTransactionsComponent;
import ir.quavolio.postbank.modules.cardtransactions.presenter.CardTransactionsPresenterImpl;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.List;
import java.util.Locale;

public class CardTransactionActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements CardTransactionsContract.CardTransactionsView {

    AutoCompleteTextView cardNumberInput;
    EditText secondPassInput;
    EditText expYearInput;
    EditText expMonthInput;
    EditText cvv2Input;
    FABProgressCircle progressButton;
    FloatingActionButton chargeButton;
    LinearLayout contentLayout;
    View rootView;
    ImageView closeButton;
    ImageView helpButton;

    TextView startDateView;
    TextView endDateView;

    /**
     * Saved cards from the presenter; null until showCreditCards runs, which is also when the
     * number field gets its adapter, so suggestion clicks that index this list can only come
     * afterwards.
     */
    List<CreditCard> cards;

    /**
     * Adapter position of the saved card last picked from the suggestions, or -1 when none has
     * been picked; it is not reset when the user edits the text, so getCardNumber also checks for
     * the mask character before using it.
     */
    int selectedIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_transaction_info);
        // Every later step uses the view fields, so findViews has to run first.
        findViews();
        setDateListeners();
        adjustContentMargin();
        loadCards();
        setChargeListener();
        setupCardNumberInput();
        bindCloseButton();
        addExpMonthWatcher();
        setupHelpButton();
    }


    @Override
    public void showErrorTitle(String title) {
        // Ends the in-progress state by re-enabling the charge button and hiding the progress
        // ring.
        chargeButton.setEnabled(true);
        progressButton.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it comes to the
        // foreground.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    private void bindCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void addExpMonthWatcher() {
        expMonthInput.addTextChangedListener(new NextFieldWatcher(expMonthInput, expYearInput, 12));
    }

    private void setupHelpButton() {
        helpButton = (ImageView) findViewById(R.id.img_help);
        // findViews hides this icon; it becomes visible only here, as its click listener is set
        // up.
        helpButton.setVisibility(View.VISIBLE);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });
    }

    private void showHelpDialog() {
        HelpDialog helpDialog = new HelpDialog(this, getString(R.string.help_transaction_list));
        helpDialog.show();
    }

    /**
     * Reads the month as an int, giving 0 when the field is empty or only whitespace, so getExpiry
     * still has a number to format.
     */
    private int getExpMonth() {
        return expMonthInput.getText().toString().trim().length() > 0 ?
                Integer.parseInt(expMonthInput.getText().toString()) : 0;
    }

    private int getExpYear() {
        return expYearInput.getText().toString().trim().length() > 0 ?
                Integer.parseInt(expYearInput.getText().toString()) : 0;
    }

    @Override
    public void showTransactions(List<Transaction> transactions) {
        // Stops the progress ring, opens the list screen with the fetched transactions and
        // finishes this one, so back navigation from the list skips the filled-in form.
        chargeButton.setEnabled(true);
        progressButton.hide();
        startActivity(TransactionListActivity.createIntent(this, transactions));
        finish();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Shows the message through MessageDialogs anchored on the root view; used both for
        // presenter errors and for the card-number check on focus loss.
        MessageDialogs.show(rootView, errorMessage);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, CardTransactionActivity.class);
    }

    private void findViews() {
        cardNumberInput = (AutoCompleteTextView) findViewById(R.id.edt_card_no);
        secondPassInput = (EditText) findViewById(R.id.edt_second_pass);
        cvv2Input = (EditText) findViewById(R.id.edt_cvv2);
        expYearInput = (EditText) findViewById(R.id.edt_exp_date_year);
        expMonthInput = (EditText) findViewById(R.id.edt_exp_date_month);
        progressButton = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        chargeButton = (FloatingActionButton) findViewById(R.id.fab_charge);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        rootView = findViewById(R.id.root);
        closeButton = (ImageView) findViewById(R.id.img_close);
        helpButton = (ImageView) findViewById(R.id.img_help);
        // Kept hidden until setupHelpButton, the last step of onCreate, shows it again.
        helpButton.setVisibility(View.GONE);
        startDateView = (TextView) findViewById(R.id.txt_start_date);
        endDateView = (TextView) findViewById(R.id.txt_end_date);
    }

    private void setDateListeners() {
        startDateView.setOnClickListener(startDateClickListener);
        endDateView.setOnClickListener(endDateClickListener);
    }

    private void adjustContentMargin() {
        // Posted to the layout's queue because the button has no measured width before the first
        // layout pass; the bottom margin is half that width, so a 112-pixel button gives a
        // 56-pixel margin below the content.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                layoutParams.setMargins(0, 0, 0,
                        chargeButton.getWidth() / 2);
                contentLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * The presenter comes from getPresenter(), which is cast to this screen's contract. Cards are loaded
     * right away so the number field can suggest them.
     */
    private void loadCards() {
        ((CardTransactionsContract.CardTransactionsPresenter) getPresenter()).loadCards();
    }

    private void setChargeListener() {
        // All inputs are read when the button is pressed: the card number through getCardNumber,
        // the expiry as YYMM through getExpiry, and the two dates as whatever text their views
        // hold, which the date pickers write as year-month-day.
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CardTransactionsContract.CardTransactionsPresenter) getPresenter()).requestTransactions(
                        getCardNumber(), getSecondPass(), getCvv2(),
                        getExpiry(), startDateView.getText().toString(),
                        endDateView.getText().toString());
            }
        });
    }

    private String getCvv2() {
        return cvv2Input.getText().toString().trim();
    }

    private String getSecondPass() {
        return secondPassInput.getText().toString().trim();
    }


    @Override
    public void showLoading() {
        // Only shows the progress ring; showTransactions and showErrorTitle hide it again.
        progressButton.show();
    }

    @Override
    public void showCreditCards(List<CreditCard> creditCards) {
        // Keeps the list so suggestion clicks can look up a card by position; the adapter is built
        // from this same list.
        this.cards = creditCards;
        cardNumberInput.setAdapter(new CreditCardAdapter(this, creditCards));
    }

    public CardTransactionsContract.CardTransactionsPresenter createPresenter() {
        // The MVP base class obtains the presenter from this method; a new Dagger component
        // wrapping the application instance supplies the transactions API and the repository.
        CardTransactionsComponent component = DaggerCardTransactionsComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance()))
                .build();
        return new CardTransactionsPresenterImpl(this,
                component.transactionsApi(), component.repository());
    }

    private void setupCardNumberInput() {
        cardNumberInput.addTextChangedListener(new CardNumberWatcher(cardNumberInput));
        // Places the cursor after the last character of the current text.
        cardNumberInput.setSelection(cardNumberInput.length());

        cardNumberInput.setThreshold(0);
        cardNumberInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes cards, the list the adapter was built from.
                selectedIndex = position;

                // Expiry is copied only when both parts are set, so a card saved with a zero year
                // or month leaves the fields as they are; the values are written unpadded, so
                // month 7 appears as 7.
                if (cards.get(position).expireDataYear != 0 && cards.get(position).expireDateMonth != 0) {
                    expMonthInput.setText("" + cards.get(position).expireDateMonth);
                    expYearInput.setText("" + cards.get(position).expireDataYear);
                }
            }
        });

        cardNumberInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Validation runs only when the field loses focus, and checks the number
                // getCardNumber would send, so a picked masked card is checked by its stored
                // number.
                if (!hasFocus) {
                    Validators.ValidationResult result = Validators.
                            validateCardNumber(CardTransactionActivity.this, getCardNumber());
                    if (!result.isValid()) {
                        showErrorMessage(result.getMessage());
                    }
                }
            }
        });
    }

    public String getCardNumber() {
        // Any exception while resolving the picked card, including from
        // CardNumberFormatter.decrypt, is printed and the method falls back to the trimmed field
        // text.
        try {
            // A card picked from the list is shown masked, so the stored number is used instead
            if (selectedIndex != -1 && cardNumberInput.getText().toString().contains("x")) {
                return CardNumberFormatter.decrypt(cards.get(selectedIndex).cardNumber);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return cardNumberInput.getText().toString().trim();
    }

    public String getExpiry() {
        // Year then month, each zero-padded to two digits, with Locale.ENGLISH so the digits stay
        // ASCII whatever the device locale: year 3 and month 7 give 0307, and two empty fields
        // give 0000.
        return String.format(Locale.ENGLISH, "%02d%02d",
                getExpYear(), getExpMonth());
    }


    private com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener startDateSetListener = new com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
        public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // The picker's month is zero-based, so one is added before formatting: month index 0
            // and day 5 are written as 01 and 05.
            startDateView.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
        }
    };

    private View.OnClickListener startDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The picker opens on today's date in the Persian calendar, and the chosen date goes
            // to startDateSetListener.
            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog dpd = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(
                    startDateSetListener,
                    now.getPersianYear(),
                    now.getPersianMonth(),
                    now.getPersianDay()
            );
            dpd.show(getFragmentManager(), "Datepickerdialog");
        }
    };

    private com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener endDateSetListener = new com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
        public void onDateSet(com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // Same year-month-day format as the start date, written to the end-date view.
            endDateView.setText(String.format("%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
        }
    };

    private View.OnClickListener endDateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same as the start picker, except the chosen date goes to endDateSetListener.
            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar now = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog dpd = com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog.newInstance(
                    endDateSetListener,
                    now.getPersianYear(),
                    now.getPersianMonth(),
                    now.getPersianDay()
            );
            dpd.show(getFragmentManager(), "Datepickerdialog");
        }
    };

}
