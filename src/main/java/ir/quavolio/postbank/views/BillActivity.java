/*
 * Lets the user build a list of bills, each held as a BillPayment in bills and drawn by
 * BillAdapter. Row input arrives through BillInputListener (onSearch, onDelete, onInvalidInput),
 * and presenter results arrive through PaymentView (showPaymentPrompt, showPaymentResult,
 * showError). onInvalidInput starts a barcode scan, after asking for camera permission on API 23
 * and above, and onActivityResult writes the decoded ids into the row saved in scanPosition. List
 * changes are followed by notifyDataSetChanged and button refreshes; the add and pay buttons
 * follow each bill's selected and paid flags. Pay passes the unpaid bills on to
 * BiilPaymentActivity.
 */
package ir.quavolio.postbank.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.modules.HelpDialog;
import ir.quavolio.postbank.modules.bills.PaymentContract;
import ir.quavolio.postbank.modules.bills.inject.BillsComponent;
import ir.quavolio.postbank.modules.bills.inject.BillsProvider;
import ir.quavolio.postbank.modules.bill.model.BillPayment;
import ir.quavolio.postbank.modules.bill.presenter.BillPaymentPresenter;
import ir.quavolio.postbank.modules.bill.adapter.BillAdapter;
import ir.quavolio.postbank.modules.bill.adapter.BillInputViewHolder;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends com.hannesdorfmann.mosby.mvp.MvpActivity implements PaymentContract.PaymentView, BillInputViewHolder.BillInputListener{

    /**
     * Written by createIntent and read by bindBillTypes, so both use the same key.
     */
    private static String showBillTypeImageKey = "showBillTypeImage";
    Toolbar toolbar;
    TextView txtAddNewBill;
    RecyclerView rclBillList;
    ImageView imgClose;
    Button btnPay;
    View root;
    ImageView imgLogo;
    ImageView imgHelp;
    View billTypes;
    List<BillPayment> bills;
    BillAdapter billAdapter;
    /**
     * Row that the next scan result fills. It is reset to 0 when camera permission is refused.
     */
    int scanPosition = 0;

    @Override
    public void showError(String errorMessage) {

        MessageDialogs.showMessage(root, errorMessage);
    }

    @Override
    public void onDelete(int position) {
        // The position must be a valid index into bills.
        bills.remove(position);
        billAdapter.notifyDataSetChanged();
        refreshAddBillButton();
        refreshPayButton();
    }

    public void addBill(BillPayment billPayment) {

        bills.add(billPayment);
        billAdapter.notifyDataSetChanged();
        refreshAddBillButton();
        refreshPayButton();
    }

    @Override public void showPaymentPrompt(BillPayment billPayment, int position) {

        // Removing and inserting at the same index swaps in the presenter's bill while keeping the
        // row order.
        bills.remove(position);
        bills.add(position, billPayment);
        billAdapter.notifyDataSetChanged();
        refreshAddBillButton();
        refreshPayButton();
    }

    @Override public void showPaymentResult(BillPayment payment, int position, String message) {

        // Only the pay button is refreshed here. The add button's state does not change when a
        // payment result arrives.
        bills.remove(position);
        // The failure message is kept in the bill's memo, which its row shows as an error.
        payment.setMemo(message);
        bills.add(position, payment);
        billAdapter.notifyDataSetChanged();
        refreshPayButton();
    }

    @Override public void onSearch(int billTypeId, String billId, String payId, int position) {
        // The entry's fields are updated in place before it goes to the presenter, which reports
        // back with the same position.
        bills.get(position).setPayId(payId);
        bills.get(position).setBillId(billId);
        bills.get(position).setBillType(billTypeId);
        ((PaymentContract.PaymentPresenter) getPresenter()).payBill(bills.get(position), position);
    }

    @Override public void onInvalidInput(int position, int billType) {
        // Row and type are stored first because the scan result arrives later, in
        // onActivityResult.
        scanPosition = position;
        bills.get(position).setBillType(billType);

        // Runtime camera permission is checked only on API 23 and above. Older versions go
        // straight to scanning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 1000);
            }
        } else {
            com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(this);
            integrator.initiateScan();
        }
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupBillList must run before refreshAddBillButton, which reads bills. bindBillTypes
        // reads getExtras(), so the intent must carry extras, as createIntent provides.
        setContentView(R.layout.activity_my_bill_activity);
        bindBillTypes();
        bindViews();
        setupAddBillButton();
        setupToolbar();
        setupBillList();
        setupPayButton();
        refreshAddBillButton();
        // With showTypeSpinner false the mobile-bill icon is shown; otherwise, including when the
        // extra is absent, the bill-services icon is shown.
        if (!getIntent().getBooleanExtra("showTypeSpinner", true)) {
            imgLogo.setImageResource(R.drawable.ico_mobile_bill);
        } else {
            imgLogo.setImageResource(R.drawable.ico_bill_services);
        }
        imgHelp.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                // Shows the help text that createIntent stored under "helpMessage".
                new HelpDialog(BillActivity.this, getIntent().getExtras().getString("helpMessage")).show();
            }
        });
    }

    private void bindBillTypes(){

        billTypes = findViewById(R.id.bill_types);

        // The type strip's visibility follows the flag that createIntent copies from
        // showTypeSpinner.
        if (getIntent().getExtras().getBoolean(showBillTypeImageKey)) {
            billTypes.setVisibility(View.VISIBLE);
        } else {
            billTypes.setVisibility(View.GONE);
        }

    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        txtAddNewBill = (TextView) findViewById(R.id.txt_add_new_bill);
        rclBillList = (RecyclerView) findViewById(R.id.rcl_bill_list);
        imgClose = (ImageView) findViewById(R.id.img_close);
        btnPay = (Button) findViewById(R.id.btn_pay);
        root = findViewById(R.id.root);
        imgLogo = (ImageView) findViewById(R.id.img_logo);
        imgHelp = (ImageView) findViewById(R.id.img_help);
    }

    private void setupAddBillButton() {
        txtAddNewBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBill(createEmptyBill());
            }
        });

    }

    private void setupPayButton() {
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The error message does not stop the handler. The unpaid-bill filter and the
                // launch below still run.
                if (bills.size() == 0) {
                    showError(getString(R.string.add_bill));
                }

                List<BillPayment> billPayments = new ArrayList<>();

                // Only unpaid bills go on to the payment screen.
                for (BillPayment billPayment : bills) {
                    if (!billPayment.isPaid()) {
                        billPayments.add(billPayment);
                    }
                }

                // The mobile-bill flag for the next screen is the inverse of showTypeSpinner,
                // matching the icon choice in onCreate.
                startActivity(BiilPaymentActivity.createIntent(BillActivity.this, billPayments, !getIntent().getBooleanExtra("showTypeSpinner", true)));
            }
        });
        // Starts hidden; refreshPayButton is the only place that shows it.
        btnPay.setVisibility(View.GONE);
    }

    private void setupBillList() {
        rclBillList.setLayoutManager(new LinearLayoutManager(this));
        bills = new ArrayList<BillPayment>();
        // Starts with one empty bill so that an input row is visible at once.
        bills.add(createEmptyBill());

        BillsProvider injector = BillsComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance()))
                .build();
        billAdapter = new BillAdapter(this, bills, this, rclBillList, injector.billsRepository(), getIntent().getBooleanExtra("showTypeSpinner", true));
        rclBillList.setAdapter(billAdapter);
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

    @Override
    protected void onResume() {
        super.onResume();
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    public PaymentContract.PaymentPresenter createPresenter() {

        BillsProvider injector = BillsComponent.builder()
                .appModule(new AppModule(PostbankApplication.getInstance()))
                .build();

        return new BillPaymentPresenter(BillActivity.this, injector.billsApi(), injector.billsRepository());
    }

    private BillPayment createEmptyBill() {
        return new BillPayment();
    }

    public static Intent createIntent(Context context,
                                      boolean showTypeSpinner,
                                      String helpMessage,
                                      boolean businessLoan) {
        Intent intent = new Intent(context, BillActivity.class);
        // showTypeSpinner is stored under two keys: one drives the spinner and icon, and the other
        // drives the bill-type strip.
        intent.putExtra("showTypeSpinner", showTypeSpinner);
        intent.putExtra(showBillTypeImageKey, showTypeSpinner);
        intent.putExtra("helpMessage", helpMessage);

        return intent;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code is not checked, so any grant result here is treated as the camera
        // request. If the permission is refused, the scan row resets to 0 and the list is redrawn.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(this);
            integrator.initiateScan();
        } else {
            scanPosition = 0;
            billAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        com.google.zxing.integration.android.IntentResult scanResult;

        // Cancelled or failed scans are ignored without any message.
        if (resultCode == Activity.RESULT_OK) {

            // ZXing returns null when the request code is not its own scan request; that case
            // shows the read-error toast.
            scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            if (scanResult != null) {
                String scannedCode = scanResult.getContents();
                // 26 characters: bill id in the first 13, pay id (digits) in the last 13
                if (scannedCode.length() == 26 && android.text.TextUtils.isDigitsOnly(scannedCode.substring(13))) {
                    bills.get(scanPosition).setBillId(scannedCode.substring(0, 13));
                    // Parsing as a long drops leading zeros. For example, "0000000012345" is
                    // stored as "12345".
                    bills.get(scanPosition).setPayId(Long.parseLong(scannedCode.substring(13, 26)) + "");
                    billAdapter.notifyDataSetChanged();
                    refreshPayButton();
                }

            } else {

                Toast.makeText(getApplicationContext(), getString(R.string.error_read_data), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shown when the list is empty or every bill is selected. A single unselected bill hides it,
     * so no new row can be added while another is unselected.
     */
    private void refreshAddBillButton() {

        if (bills.size() != 0) {

            for (BillPayment billPayment : bills) {
                if (!billPayment.isSelected()) {
                    hideAddBillButton();
                    return;
                }
            }

            showAddBillButton();

        } else {
            showAddBillButton();
        }

    }

    // Visible only when every bill is selected and at least one of them is unpaid
    public void refreshPayButton() {

        // Traces: with no bills the button is hidden. With two selected bills, one of them unpaid,
        // it is shown. With every bill selected and paid, hasUnpaid stays false and the button is
        // hidden.
        int payButtonVisibility = View.GONE;

        if (bills.size() != 0) {

            boolean hasUnselected = false;
            for (BillPayment billPayment : bills) {
                if (!billPayment.isSelected()) {
                    payButtonVisibility = View.GONE;
                    hasUnselected = true;
                    break;
                }
            }

            boolean hasUnpaid = false;

            if (!hasUnselected) {
                hasUnpaid = false;
                for (BillPayment billPayment : bills) {
                    if (!billPayment.isPaid()) {
                        hasUnpaid = true;
                        payButtonVisibility = View.VISIBLE;
                        break;
                    }
                }
            }

            if (!hasUnpaid) {
                payButtonVisibility = View.GONE;
            }

        } else {
            payButtonVisibility = View.GONE;
        }

        btnPay.setVisibility(payButtonVisibility);
    }

    public void hideAddBillButton() {

        // The colour is changed along with hiding and disabling the button, so both states set all
        // three properties.
        txtAddNewBill.setTextColor(Color.parseColor("#deffee"));
        txtAddNewBill.setVisibility(View.GONE);
        txtAddNewBill.setEnabled(false);
    }

    private void showAddBillButton() {

        txtAddNewBill.setTextColor(Color.parseColor("#ffffff"));
        txtAddNewBill.setVisibility(View.VISIBLE);
        txtAddNewBill.setEnabled(true);
    }
}
