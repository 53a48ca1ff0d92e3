/*
 * Lists the saved loans from the local database and lets the user delete them. The presenter
 * answers loadLoanList with showLoans or showEmptyLoans. A row tap reaches onClick with the row's
 * index in the view's tag, that loan and index go to the presenter, and showLoanDeleted then drops
 * the same index from the list the adapter also holds.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.hannesdorfmann.mosby.mvp.MvpActivity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.database.DatabaseHelper;
import ir.quavolio.postbank.models.Loan;
import ir.quavolio.postbank.modules.loan.LoanListAdapter;
import ir.quavolio.postbank.modules.loan.presenter.PaymentPresenterImpl;
import ir.quavolio.postbank.modules.loan2.LoanPaymentContract;
import ir.quavolio.postbank.widgets.MessageDialogs;
import ir.quavolio.postbank.widgets.TitleBar;

import java.util.List;

/**
 * The loan numbers the user has looked up, each with its owner; a row's delete icon forgets it.
 */
public class LoanNumberListActivity extends MvpActivity<LoanPaymentContract.LoanPaymentView, LoanPaymentContract.LoanPaymentPresenter>
        implements LoanPaymentContract.LoanPaymentView, View.OnClickListener {

    RecyclerView loanList;
    TextView emptyView;
    /**
     * Set by showLoans and handed to the adapter, so removing from it here changes what the
     * adapter shows; null until showLoans runs.
     */
    List<Loan> loans;

    public static Intent newIntent(Context context) {
        return new Intent(context, LoanNumberListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the card-list layout, which supplies the list and the empty-state text.
        setContentView(R.layout.activity_credit_card_list);
        loanList = (RecyclerView) findViewById(R.id.rcl_list);
        emptyView = (TextView) findViewById(R.id.empty_view);
        loanList.setLayoutManager(new LinearLayoutManager(this));
        TitleBar.setup(this, getString(R.string.main_menu_loans), null);
        getPresenter().loadLoanList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public LoanPaymentContract.LoanPaymentPresenter createPresenter() {
        // The presenter works on the local database only, with no network component.
        return new PaymentPresenterImpl(new DatabaseHelper(PostbankApplication.getInstance()));
    }

    @Override
    public void onClick(View view) {
        // The tag holds the row's index as text, e.g. "2" becomes 2; a tag that is not a number
        // throws NumberFormatException.
        int index = Integer.parseInt(view.getTag().toString());
        // Indexes at or past the current size are ignored, since the list shrinks after each
        // deletion.
        if (index < loans.size())
            getPresenter().deleteLoan(loans.get(index), index);
    }

    @Override
    public void showLoans(List<Loan> value) {
        loans = value;
        // Hides the empty text in case an earlier load showed it.
        emptyView.setVisibility(View.GONE);
        loanList.setAdapter(new LoanListAdapter(loans, this));
    }

    @Override
    public void showError(Exception e) {
        MessageDialogs.show(null, e.getMessage());
    }

    @Override
    public void showEmptyLoans() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMessage(String message) {
        MessageDialogs.show(null, message);
    }

    @Override
    public void showLoanDeleted(int position) {
        // Removal shifts later rows down by one, e.g. deleting index 1 of three makes the old
        // index 2 become 1; the full refresh redraws them all.
        loans.remove(position);
        loanList.getAdapter().notifyDataSetChanged();
        // The last deletion brings back the empty text.
        if (loans.isEmpty()) showEmptyLoans();
    }
}
