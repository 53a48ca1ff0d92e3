package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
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
        intent.putParcelableArrayListExtra("transactions", new ArrayList<>(transactions));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);
        ((TextView) findViewById(R.id.txt_app_title)).setText(R.string.lable_report);
        findViewById(R.id.img_help).setVisibility(View.GONE);
        findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        List<Transaction> transactions = getIntent().getParcelableArrayListExtra("transactions");
        RecyclerView list = (RecyclerView) findViewById(R.id.rcl_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TransactionListAdapter(this, transactions));
        findViewById(R.id.empty_view).setVisibility(transactions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
}
