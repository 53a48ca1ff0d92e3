/*
 * First step of paying a loan instalment: the user picks or types a loan number and an amount, and
 * the loan-list presenter looks up who owns the loan. Saved loans come from loadLoans into the
 * number field's suggestions. When the owner arrives, the loan number, the owner's customer number
 * and full name, and the amount are passed on to PayLoanInfoActivity. Between showLoading and
 * hideLoading the next button is disabled and a spinner shown.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.input.ThousandsSeparatorWatcher;
import ir.quavolio.postbank.models.Loan;
import ir.quavolio.postbank.modules.loan.api.di.ApiComponent;
import ir.quavolio.postbank.modules.loan.api.di.DaggerApiComponent;
import ir.quavolio.postbank.modules.loan.autocomplete.AutoCompleteLoanAdapter;
import ir.quavolio.postbank.modules.loan.presenter.LoanListPresenterImpl;
import ir.quavolio.postbank.modules.loan.response.LoanOwnerResponse;
import ir.quavolio.postbank.modules.loan2.LoanListContract;
import ir.quavolio.postbank.widgets.MessageDialogs;
import ir.quavolio.postbank.widgets.TitleBar;

import java.util.List;

/**
 * Loan instalment, first step: the loan number (saved ones suggested) and the amount; the loan's
 * owner is looked up before the payment step.
 */
public class LoanActivity extends MvpActivity<LoanListContract.LoanListView, LoanListContract.LoanListPresenter>
        implements LoanListContract.LoanListView {

    /**
     * Suggests saved loans; its adapter is replaced on each showLoans.
     */
    AutoCompleteTextView loanNumberEdit;
    EditText amountEdit;
    FloatingActionButton nextButton;
    FABProgressCircle nextProgress;

    public static Intent createIntent(Context context) {
        return new Intent(context, LoanActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        loanNumberEdit = (AutoCompleteTextView) findViewById(R.id.edt_loan_no);
        amountEdit = (EditText) findViewById(R.id.edt_amount);
        nextButton = (FloatingActionButton) findViewById(R.id.fab_next);
        nextProgress = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        TitleBar.setup(this, getString(R.string.loan_pay), getString(R.string.help_confirm_loan));
        // Android applies a threshold of 0 as 1, so suggestions start with the first typed
        // character.
        loanNumberEdit.setThreshold(0);
        // Adds thousands separators while the amount is typed, so the text sent on next may
        // contain them.
        amountEdit.addTextChangedListener(new ThousandsSeparatorWatcher(amountEdit));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed; the amount is sent as it appears, separators included.
                getPresenter().requestLoanOwner(loanNumberEdit.getText().toString().trim(), amountEdit.getText().toString().trim());
            }
        });
        getPresenter().loadLoans();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public LoanListContract.LoanListPresenter createPresenter() {
        ApiComponent component = DaggerApiComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance())).build();
        // The component, built on the application context, supplies the presenter's API client and
        // loan store.
        return new LoanListPresenterImpl(component.loanApi(), component.loanRepository(), this);
    }

    @Override
    public void showError(String message) {
        // Shows only the dialog; the spinner is handled separately by hideLoading.
        MessageDialogs.show(null, message);
    }

    @Override
    public void showLoanOwner(LoanOwnerResponse loanOwner, String amount) {
        // Re-enables the next button before moving on, so it works if the user comes back.
        hideLoading();
        // The loan number is read from the field again here, while the amount is the one the
        // presenter returns; the name is first name, a space, then last name, e.g. "A" and "B"
        // give "A B".
        startActivity(PayLoanInfoActivity.createIntent(this, loanNumberEdit.getText().toString().trim(),
                loanOwner.getCustomerNumber(), loanOwner.getFirstName() + " " + loanOwner.getLastName(), amount));
    }

    @Override
    public void showLoans(List<Loan> value) {
        loanNumberEdit.setAdapter(new AutoCompleteLoanAdapter(this, value));
    }

    @Override
    public void showLoading() {
        nextButton.setEnabled(false);
        nextProgress.show();
    }

    @Override
    public void hideLoading() {
        nextButton.setEnabled(true);
        nextProgress.hide();
    }
}
