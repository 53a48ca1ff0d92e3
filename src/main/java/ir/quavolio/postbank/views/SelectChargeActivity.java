/*
 * Lets the user choose a mobile operator and a charge product, then passes the choice to the
 * presenter. In direct charge the number is typed, picked from contacts or taken from presenter
 * suggestions; in pin charge it comes from a radio group. onCreate binds the views, sets up the
 * tabs, fills the operator list and attaches listeners. The isPinCharge flag, set by the tab
 * listener, decides whether findOperator reads the radio group or the number prefix. Typing, radio
 * changes and tab switches all refill the number picker with the matched operator's products. The
 * FAB submits through the presenter, and showPaymentSuccess opens ChargeActivity with the same
 * values. Contact picking runs through a permission request, then the picker result, then
 * readPhoneNumber normalisation.
 */
package ir.quavolio.postbank.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.github.jorgecastilloprz.FABProgressCircle;
import com.shawnlin.numberpicker.NumberPicker;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.adapter.AutoCompleteAdapter;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.modules.HelpDialog;
import ir.quavolio.postbank.modules.topup.AutoCompleteContract;
import ir.quavolio.postbank.modules.topup.api.di.DaggerTopupComponent;
import ir.quavolio.postbank.modules.topup.presenter.AutoCompletePresenter;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.Operator;
import ir.quavolio.postbank.operator.OperatorFactory;
import ir.quavolio.postbank.widgets.MessageDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AutoCompleteContract.AutoCompleteView so the presenter can push suggestions, errors
 * and payment success back into this screen.
 */
public class SelectChargeActivity extends MvpActivity implements AutoCompleteContract.AutoCompleteView {


    FrameLayout phoneFrame;
    TabLayout tabLayout;
    /**
     * True while the pin charge tab is selected. It switches findOperator between the radio group
     * and the number prefix, and it is passed on to the presenter and to ChargeActivity.
     */
    boolean isPinCharge;
    ImageView helpImage;
    FABProgressCircle progressFab;
    protected Toolbar toolbar;
    protected AutoCompleteTextView phoneInput;
    View rootView;
    ImageView closeImage;
    NumberPicker numberPicker;
    FloatingActionButton chargeFab;
    LinearLayout contentLayout;
    ImageView contactsImage;
    RadioGroup operatorGroup;
    LinearLayout operatorLayout;
    /**
     * Filled by loadOperators in a fixed order: Irancel at 0, Hamrah Aval at 1 and Rightel at 2.
     * findOperator returns entries by these indexes, so the order must stay in step with it.
     */
    private List<Operator> operators;
    /**
     * Request code that onActivityResult checks to recognise the contact picker's result.
     */
    private static final int PHONE_NO_PICKER = 10001;
    private int selectedIndex = 0;

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectChargeActivity.class);
    }

    /**
     * Copies every number out of the cursor into an array before building the dialog, so the
     * caller can close the cursor as soon as this returns. Tapping a row writes that number into
     * phoneInput.
     */
    private void showPhoneChooser(Cursor cursor) {
        final CharSequence[] items = readPhoneNumbers(cursor);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.select_mobile_no));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                phoneInput.setText(items[item]);
            }
        });

        builder.create().show();
    }

    /**
     * Returns null in pin mode when no listed radio button is checked, and in direct mode when the
     * text matches none of the prefixes below.
     */
    private Operator findOperator(String text) {

        // With isPinCharge set the operator comes from the radio group, otherwise from the number prefix
        if (isPinCharge) {
            if (operatorGroup.getCheckedRadioButtonId() == R.id.rdb_hamrah_aval) {
                return operators.get(1);
            } else if (operatorGroup.getCheckedRadioButtonId() == R.id.rdb_irancel) {
                return operators.get(0);

            } else if (operatorGroup.getCheckedRadioButtonId() == R.id.rdb_rightel) {
                return operators.get(2);
            }
        } else {
            // For example, "09121234567" starts with "091" and gives operators.get(1).
            // "09011234567" fails the first two tests, matches "0901" and gives operators.get(0).
            if (text.startsWith("091") || text.startsWith("099")) {
                return operators.get(1);
            } else if (text.startsWith("092")) {
                return operators.get(2);
            } else if (text.startsWith("093") || text.startsWith("0901") || text.startsWith("0902") || text.startsWith("0903")) {
                return operators.get(0);
            }
        }

        return null;
    }

    /**
     * Walks the cursor from its first row until it is past the last, normalising each row with
     * readPhoneNumber. The array is sized by getCount, so each row fills exactly one slot.
     */
    private CharSequence[] readPhoneNumbers(Cursor cursor) {
        cursor.moveToFirst();
        CharSequence[] phoneNumbers = new CharSequence[cursor.getCount()];
        int i = 0;
        while (!cursor.isAfterLast()) {
            phoneNumbers[i++] = readPhoneNumber(cursor);
            cursor.moveToNext();
        }
        return phoneNumbers;
    }

    /**
     * Reads the NUMBER column of the current row without moving the cursor. For example, "+98
     * 912-345 6789" becomes "0912-345 6789" and then "09123456789".
     */
    private String readPhoneNumber(Cursor cursor) {
        String phoneNumber = cursor.getString(cursor
                .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        // Normalizes the country code to the local 0 prefix
        if (phoneNumber.startsWith("+98")) {
            phoneNumber = phoneNumber.replace("+98", "0");
        }

        // A number already rewritten by the "+98" step starts with "0", so this check only catches
        // a bare "98" prefix, turning "989123456789" into "09123456789".
        if (phoneNumber.startsWith("98")) {
            phoneNumber = "0" + phoneNumber.substring(2);
        }

        phoneNumber = phoneNumber.replace("-", "");
        phoneNumber = phoneNumber.replace(" ", "");
        return phoneNumber;
    }

    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        phoneInput = (AutoCompleteTextView) findViewById(R.id.edt_phoneNo);
        rootView = findViewById(R.id.root);
        closeImage = (ImageView) findViewById(R.id.img_close);
        numberPicker = (NumberPicker) findViewById(R.id.number_picker);
        progressFab = (FABProgressCircle) findViewById(R.id.fabProgressCircle);
        chargeFab = (FloatingActionButton) findViewById(R.id.fab_charge);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        contactsImage = (ImageView) findViewById(R.id.img_select_contacts);
        operatorGroup = (RadioGroup) findViewById(R.id.operator_group);
        operatorLayout = (LinearLayout) findViewById(R.id.linOperator);
        phoneFrame = (FrameLayout) findViewById(R.id.frame_phone_no);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        helpImage = (ImageView) findViewById(R.id.img_help);
    }

    private void setupCloseButton() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupContactsButton() {
        contactsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below Android M hasContactsPermission returns true, so the picker opens
                // directly. From M on, a missing permission triggers a request with code 1000, and
                // onRequestPermissionsResult opens the picker once it is granted.
                if (hasContactsPermission()) {
                    openContactPicker();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1000);
                }
            }
        });
    }

    private void setupHelpButton() {
        helpImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HelpDialog(SelectChargeActivity.this, getString(R.string.help_select_charge)).show();
            }
        });
    }

    private void setupTabs() {


        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.pin_charge)));
        TabLayout.Tab tab = tabLayout.newTab().setText(getString(R.string.direct_charge));
        tabLayout.addTab(tab);
        // The tab is selected before the listener is attached, so no callback runs at startup; the
        // three lines below set the direct charge state by hand instead.
        tab.select();
        operatorLayout.setVisibility(View.GONE);
        phoneFrame.setVisibility(View.VISIBLE);
        isPinCharge = false;

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab selectedTab) {
                // Position 1 is the direct charge tab, added second; any other position means pin
                // charge.
                if (tabLayout.getSelectedTabPosition() == 1) {
                    operatorLayout.setVisibility(View.GONE);
                    phoneFrame.setVisibility(View.VISIBLE);
                    isPinCharge = false;
                } else {
                    // Switching to pin charge clears the typed number. The picker is reset to
                    // index 2 and refilled from the operator checked in the radio group, since
                    // findOperator ignores the text in this mode.
                    phoneInput.setText("");
                    isPinCharge = true;
                    operatorLayout.setVisibility(View.VISIBLE);
                    phoneFrame.setVisibility(View.GONE);
                    numberPicker.setValue(2);
                    numberPicker.setMaxValue(findOperator("").getChargeProduct().length - 1);
                    numberPicker.setDisplayedValues(findOperator("").getChargeProduct());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void openContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, PHONE_NO_PICKER);
    }

    private boolean hasContactsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return android.support.v4.content.ContextCompat.checkSelfPermission(SelectChargeActivity.this, Manifest.permission.READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Posting defers the work until after layout, so chargeFab has a measured width. The bottom
     * margin is half of that width: a 112 pixel button gives 56 pixels.
     */
    private void adjustContentMargin() {
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
                params.setMargins(0, 0, 0, chargeFab.getWidth() / 2);
                contentLayout.setLayoutParams(params);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * findOperator indexes this list, so it must be filled before any listener that calls
     * findOperator fires.
     */
    private void loadOperators() {
        operators = new ArrayList<>();
        operators.add(OperatorFactory.createIrancel(this));
        operators.add(OperatorFactory.createHamrahAval(this));
        operators.add(OperatorFactory.createRightel(this));
    }

    @Override
    public void showPaymentSuccess() {
        // Resolves the operator again from the trimmed number and takes the product label at the
        // picker's current index. These go to ChargeActivity along with the untrimmed number text
        // and the charge mode.
        startActivity(ChargeActivity.createIntent(this, phoneInput.getText().toString(), findOperator(phoneInput.getText().toString().trim()), numberPicker.getDisplayedValues()[numberPicker.getValue()], isPinCharge));
    }

    @Override
    public void showError(String message) {
        MessageDialogs.show(rootView, message);
    }

    @Override
    public void showSuggestions(List<AutoCompeteItem> autoCompeteItemList) {
        // Each new suggestion list replaces the input's adapter.
        phoneInput.setAdapter(new AutoCompleteAdapter(this, autoCompeteItemList));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 1000 is the contacts permission asked for by the contacts button.
        if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openContactPicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as the user backing out of the picker, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PHONE_NO_PICKER) {

                Cursor cursor = null;

                // Get the URI and query the content provider for the picked contact
                Uri contactUri = data.getData();
                // managedQuery ties this cursor to the activity's lifecycle, so unlike the numbers
                // cursor below it is not closed here.
                cursor = managedQuery(contactUri, null, null, null, null);

                // If the cursor returned is valid, look up the contact's phone numbers
                if (cursor.moveToFirst()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));

                    // HAS_PHONE_NUMBER is read as a string and compared with "1"; a contact
                    // without numbers gets the invalid number message instead.
                    if (hasPhoneNumber.equalsIgnoreCase("1")) {
                        // Filters phone rows by the picked contact's id. With several rows the
                        // user chooses one in a dialog; otherwise the single row is normalised and
                        // written into the input.
                        Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);
                        if (numbers.getCount() > 1) {
                            showPhoneChooser(numbers);
                        } else {
                            numbers.moveToFirst();
                            String contactNumber = readPhoneNumber(numbers);
                            contactNumber = contactNumber.replace("-", "");
                            contactNumber = contactNumber.replace(" ", "");
                            contactNumber = contactNumber.replace("+98", "0");
                            phoneInput.setText(contactNumber);
                        }
                        numbers.close();


                    } else {
                        MessageDialogs.show(null, getString(R.string.messgae_phone_no_invalid));
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_charge);
        // Must run right after setContentView, because every later setup step uses the bound
        // fields.
        bindViews();
        setupToolbar();
        setupTabs();
        loadOperators();
        adjustContentMargin();
        ((AutoCompleteContract.Presenter) getPresenter()).loadAutoComplete();
        // Until a number or an operator is chosen, the picker shows the products of
        // operators.get(0).
        numberPicker.setDisplayedValues(operators.get(0).getChargeProduct());


        phoneInput.setThreshold(0);
        phoneInput.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // Waits for more than three characters: "091" alone does nothing, while "0912"
                // selects Hamrah Aval. The picker is then reset to index 2 and capped at that
                // operator's product count minus one.
                if (s.toString().length() > 3 && findOperator(s.toString()) != null) {
                    numberPicker.setValue(2);
                    numberPicker.setMaxValue(findOperator(s.toString()).getChargeProduct().length - 1);
                    numberPicker.setDisplayedValues(findOperator(s.toString()).getChargeProduct());
                }
            }
        });

        chargeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In pin mode the text is ignored and the operator comes from the radio group.
                Operator operator = findOperator(phoneInput.getText().toString());

                ((AutoCompleteContract.Presenter) getPresenter()).submitPayment(isPinCharge, operator, numberPicker.getDisplayedValues()[numberPicker.getValue()], phoneInput.getText().toString().trim());

            }
        });
        setupCloseButton();
        setupContactsButton();
        setupHelpButton();

        // Each radio change resets the picker to index 2 and refills it from the newly checked
        // operator.
        operatorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                numberPicker.setValue(2);
                numberPicker.setMaxValue(findOperator("").getChargeProduct().length - 1);
                numberPicker.setDisplayedValues(findOperator("").getChargeProduct());

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the application's current one each time it returns to the
        // foreground.
        PostbankApplication.getInstance().setCurrentActivity(this);
    }

    /**
     * Builds the Dagger topup component over the application instance and hands its cardRepository
     * to AutoCompletePresenter.
     */
    public AutoCompleteContract.Presenter createPresenter() {
        return new AutoCompletePresenter(DaggerTopupComponent
                .builder()
                .appModule(new AppModule(PostbankApplication.getInstance()))
                .build()
                .cardRepository());
    }
}
