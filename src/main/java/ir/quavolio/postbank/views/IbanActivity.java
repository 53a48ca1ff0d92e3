/*
 * Looks up the IBAN of a deposit number through the autocomplete presenter, which both runs the
 * search and supplies earlier numbers as suggestions. loadItems fills the suggestion list at
 * start. Each search tap clears the old result and hands the trimmed number to the presenter,
 * which reports back through showLoading, hideLoading, showResult and showError.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.github.jorgecastilloprz.FABProgressCircle;
import com.hannesdorfmann.mosby.mvp.MvpActivity;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.adapter.AutoCompleteAdapter;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.modules.autocomplete.AutoCompleteContract;
import ir.quavolio.postbank.modules.autocomplete.presenter.AutoCompletePresenterImpl;
import ir.quavolio.postbank.modules.iban.di.DaggerIbanComponent;
import ir.quavolio.postbank.modules.iban.di.IbanComponent;
import ir.quavolio.postbank.widgets.MessageDialogs;
import ir.quavolio.postbank.widgets.TitleBar;

import java.util.List;

/**
 * IBAN of a deposit number, with the numbers searched before as suggestions.
 */
public class IbanActivity extends MvpActivity<AutoCompleteContract.AutoCompleteView, AutoCompleteContract.AutoCompletePresenter>
        implements AutoCompleteContract.AutoCompleteView {

    /**
     * Deposit number input; its suggestion adapter is replaced each time showItems runs.
     */
    AutoCompleteTextView depositEdit;
    TextView ibanText;
    FloatingActionButton searchButton;
    FABProgressCircle searchProgress;

    public static Intent createIntent(Context context) {
        return new Intent(context, IbanActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iban);
        depositEdit = (AutoCompleteTextView) findViewById(R.id.edt_deposit_no);
        ibanText = (TextView) findViewById(R.id.txt_iban);
        searchButton = (FloatingActionButton) findViewById(R.id.fab_search);
        searchProgress = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        TitleBar.setup(this, getString(R.string.iban), getString(R.string.help_iban));
        // Android applies a threshold of 1 for any value of 0 or below, so suggestions start with
        // the first typed character.
        depositEdit.setThreshold(0);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first keeps an earlier IBAN from standing next to a new search.
                ibanText.setText("");
                // Surrounding spaces are removed before the number is searched.
                getPresenter().search(depositEdit.getText().toString().trim());
            }
        });
        getPresenter().loadItems();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    @Override
    public AutoCompleteContract.AutoCompletePresenter createPresenter() {
        IbanComponent component = DaggerIbanComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance())).build();
        // Both the service and the repository come from the IBAN component built on the
        // application context.
        return new AutoCompletePresenterImpl(this, component.ibanService(), component.ibanRepository());
    }

    @Override
    public void showItems(List<AutoCompeteItem> items) {
        // A new adapter each time, so the suggestions are always the latest list the presenter
        // gives.
        depositEdit.setAdapter(new AutoCompleteAdapter(this, items));
    }

    @Override
    public void showLoading() {
        searchButton.setEnabled(false);
        searchProgress.show();
    }

    @Override
    public void showError(String errorMessage) {
        // Shows only the dialog; the button and spinner come back through hideLoading.
        MessageDialogs.show(null, errorMessage);
    }

    @Override
    public void showResult(String depositNumber, String ibanNumber) {
        // Both numbers fill the string resource's two placeholders, deposit number first.
        ibanText.setText(getString(R.string.iban_of_deposit, depositNumber, ibanNumber));
    }

    @Override
    public void hideLoading() {
        searchButton.setEnabled(true);
        searchProgress.hide();
    }
}
