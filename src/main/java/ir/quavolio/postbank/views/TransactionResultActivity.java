/*
 * Shows the rows of a finished operation under a title, all taken from intent extras written by
 * createIntent. TransactionResponseAdapter renders the rows. The backToHome extra decides whether
 * pressing back also opens a fresh home screen in place of the task underneath.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.widgets.TitleBar;
import ir.quavolio.postbank.modules.transactionresponse.model.TransactionResponse;
import ir.quavolio.postbank.modules.transactionresponse.ui.TransactionResponseAdapter;

import java.util.ArrayList;

/**
 * Receipt of a finished operation: its title and its rows; a copyable value is copied on tap.
 */
public class TransactionResultActivity extends AppCompatActivity {

    /**
     * @param backToHome whether back leads to the home screen instead of the form that paid
     */
    public static Intent createIntent(Context context, ArrayList<TransactionResponse> items, String title, boolean backToHome) {
        // The three keys below are the ones onCreate and onBackPressed read back.
        Intent intent = new Intent(context, TransactionResultActivity.class);
        intent.putParcelableArrayListExtra("items", items);
        intent.putExtra("title", title);
        intent.putExtra("backToHome", backToHome);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_list);
        // The title comes from the caller; passing null as help hides the help button.
        TitleBar.setup(this, getIntent().getStringExtra("title"), null);
        ArrayList<TransactionResponse> items = getIntent().getParcelableArrayListExtra("items");
        RecyclerView list = (RecyclerView) findViewById(R.id.rcl_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TransactionResponseAdapter(this, items));
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. With backToHome set, MainActivity.createIntent then
        // clears the task, so the payment form under it is dropped as well.
        super.onBackPressed();
        if (getIntent().getBooleanExtra("backToHome", false)) {
            startActivity(MainActivity.createIntent(this));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
}
