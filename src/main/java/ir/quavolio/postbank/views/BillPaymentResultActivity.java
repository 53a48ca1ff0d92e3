/*
 * Shows the outcome of each bill payment passed in through the "list" extra, together with the
 * card number used, in a RecyclerView backed by PaymentResultAdapter. The help icon is hidden on
 * this screen. Leaving by back also starts the main screen, so the user does not land on the
 * payment form again.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.bills.model.BillPaymentResult;
import ir.quavolio.postbank.modules.bill.adapter.PaymentResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class BillPaymentResultActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView imgClose;
    RecyclerView rclList;
    ImageView imgHelp;
    List<BillPaymentResult> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_result);
        bindViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgHelp.setVisibility(View.GONE);

        setupList();
    }

    private void bindViews() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        imgClose = (ImageView) findViewById(R.id.img_close);
        rclList = (RecyclerView) findViewById(R.id.rcl_list);
        imgHelp = (ImageView) findViewById(R.id.img_help);
    }

    private void setupList() {

        rclList.setLayoutManager(new LinearLayoutManager(this));

        // The keys read here must match those written in createIntent.
        list = getIntent().getParcelableArrayListExtra("list");

        PaymentResultAdapter adapter = new PaymentResultAdapter(BillPaymentResultActivity.this, getIntent().getExtras().getString("cardNumber"), list);
        rclList.setAdapter(adapter);
    }

    public static Intent createIntent(Context context, List<BillPaymentResult> list, String cardNumber) {
        Intent intent = new Intent(context, BillPaymentResultActivity.class);
        // The list must be an ArrayList at runtime, or the cast throws ClassCastException.
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("cardNumber", cardNumber);
        return intent;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling closes this screen, the main screen is started on top
        // and this activity is finished.
        super.onBackPressed();
        startActivity(MainActivity.createIntent(this));
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this screen as the application's current activity each time it comes to the
        // foreground.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }
}
