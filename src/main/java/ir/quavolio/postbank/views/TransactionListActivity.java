/*
 * Shows a card statement taken entirely from the intent, without loading anything. createIntent
 * packs the transactions as a parcelable list under "transactions", and onCreate unpacks it into a
 * vertical list with the empty view shown when it holds nothing.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.widgets.TitleBar;
import ir.quavolio.postbank.models.Transaction;
import ir.quavolio.postbank.modules.cardtransactions.adapter.TransactionListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A card's statement: the transactions the card statement screen received.
 */
public class TransactionListActivity extends AppCompatActivity {

    public static Intent createIntent(Context context, List<Transaction> transactions) {
        Intent intent = new Intent(context, TransactionListActivity.class);
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes only that
        // type, so callers may pass any List of Transaction.
        intent.putParcelableArrayListExtra("transactions", new ArrayList<>(transactions));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);
        TitleBar.setup(this, getString(R.string.lable_report), null);
        // The key must match the one createIntent writes.
        List<Transaction> transactions = getIntent().getParcelableArrayListExtra("transactions");
        RecyclerView list = (RecyclerView) findViewById(R.id.rcl_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TransactionListAdapter(this, transactions));
        // For example, a statement with no transactions shows only the empty view.
        findViewById(R.id.empty_view).setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
}
