/*
 * Asks the presenter for a list of charity payment services, shows their titles in a number picker
 * beside an amount field, and on the next button opens CharityPaymentActivity with the amount and
 * the chosen service. The presenter moves the screen between three states: showServicesLoading,
 * showRetry and showPaymentServices. The next button is enabled only by showPaymentServices, which
 * is also the only place items is set. Because the picker's titles are built in list order, its
 * value indexes items directly.
 */
package ir.quavolio.postbank.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.shawnlin.numberpicker.NumberPicker;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.injection.module.AppModule;
import ir.quavolio.postbank.input.ThousandsSeparatorWatcher;
import ir.quavolio.postbank.modules.HelpDialog;
import ir.quavolio.postbank.modules.charity.ServicesContract;
import ir.quavolio.postbank.modules.charity.api.di.DaggerApiComponent;
import ir.quavolio.postbank.modules.charity.api.model.PaymentService;
import ir.quavolio.postbank.modules.charity.ui.PaymentServicesPresenter;

import java.util.List;

public class SelectCharityActivity extends MvpActivity implements ServicesContract.ServicesViewContract {

	Toolbar toolbar;
	ProgressBar progressBar;
	LinearLayout retryLayout;
	EditText amountInput;
	NumberPicker numberPicker;
	FloatingActionButton nextFab;
	LinearLayout contentLayout;
	ImageView closeImage;
	ImageView helpImage;
	TextInputLayout amountLayout;
	/**
	 * Set only by showPaymentServices, and read by openPayment at the picker's current value.
	 */
	List<PaymentService> items;

	public static Intent createIntent(Context context) {
		return new Intent(context, SelectCharityActivity.class);
	}

	/**
	 * helpImage is not bound in bindViews, so it is looked up here and made visible before its
	 * listener is attached.
	 */
	private void setupHelpButton() {
		helpImage = (ImageView) findViewById(R.id.img_help);
		helpImage.setVisibility(View.VISIBLE);
		helpImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showHelp();
			}
		});
	}

	private void showHelp() {
		new HelpDialog(this, getString(R.string.help_charity)).show();
	}

	private void setupCloseButton() {
		closeImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void bindViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		retryLayout = (LinearLayout) findViewById(R.id.lin_retry);
		amountInput = (EditText) findViewById(R.id.edt_amount);
		numberPicker = (NumberPicker) findViewById(R.id.number_picker);
		nextFab = (FloatingActionButton) findViewById(R.id.fab_next);
		contentLayout = (LinearLayout)findViewById(R.id.lin_content);
		amountLayout = (TextInputLayout)findViewById(R.id.input_layout_amount);
		closeImage = (ImageView) findViewById(R.id.img_close);
	}

	private void setupToolbar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	private void adjustContentMargin() {
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
				// Runs after layout so nextFab has a width; the bottom margin is half of it.
				params.setMargins(0,0,0, nextFab.getWidth() / 2);
				contentLayout.setLayoutParams(params);
			}
		});
	}

	private void setupNextButton() {

		nextFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checks that the amount is not empty; an empty field shows the enter amount
				// hint as a toast.
				if(amountInput.getText().toString().length() > 0) {
					openPayment();
				} else {
					showError(getString(R.string.hint_enter_amount));
				}
			}
		});
	}

	private void openPayment() {
		// Passes the amount text as it appears in the field, plus the id and title of the service
		// at the picker's index. It depends on items having been set by showPaymentServices.
		startActivity(CharityPaymentActivity.createIntent(SelectCharityActivity.this, amountInput.getText().toString(), items.get(numberPicker.getValue()).getId(), items.get(numberPicker.getValue()).getTitle()));
	}

	@Override
	public void showRetry() {
		// Failure state: inputs and progress are hidden, the retry layout is shown and the next
		// button is disabled.
		amountInput.setVisibility(View.INVISIBLE);
		numberPicker.setVisibility(View.INVISIBLE);
		retryLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		nextFab.setEnabled(false);
		amountLayout.setVisibility(View.GONE);
	}

	@Override
	public void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public void showError(String error) {
		Toast.makeText(this, error, Toast.LENGTH_LONG).show();
	}

	@Override
	public void showPaymentServices(List<PaymentService> paymentServices) {
		items = paymentServices;
		amountLayout.setVisibility(View.VISIBLE);
		amountInput.setVisibility(View.VISIBLE);
		numberPicker.setVisibility(View.VISIBLE);
		nextFab.setEnabled(true);
		// Builds one title per service in list order. Three services give picker values 0 to 2,
		// with the maximum set to size minus 1.
		String[] values = new String[paymentServices.size()];
		for (int i = 0; i < paymentServices.size(); i++) {
			values[i] = paymentServices.get(i).getTitle();
		}
		numberPicker.setMaxValue(paymentServices.size() - 1);
		numberPicker.setDisplayedValues(values);
	}

	@Override
	public void showServicesLoading() {
		// Loading state: only the progress bar is visible, and the next button stays disabled
		// until services arrive.
		amountInput.setVisibility(View.INVISIBLE);
		numberPicker.setVisibility(View.INVISIBLE);
		retryLayout.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		nextFab.setEnabled(false);
		amountLayout.setVisibility(View.GONE);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_charity_type);
		bindViews();
		setupCloseButton();
		setupToolbar();
		adjustContentMargin();
		setupNextButton();
		setupHelpButton();
		((ServicesContract.ServicesPresenterContract) getPresenter()).loadServices();
		numberPicker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/iransans.ttf"));
		// Formats the amount while the user types; openPayment forwards that formatted text.
		amountInput.addTextChangedListener(new ThousandsSeparatorWatcher(amountInput));
	}
	@Override
	protected void onResume() {
		super.onResume();
		PostbankApplication.getInstance().setCurrentActivity(this);
	}
	/**
	 * Builds the Dagger API component over the application instance and gives its charity API,
	 * together with this view, to PaymentServicesPresenter.
	 */
	public ServicesContract.ServicesPresenterContract createPresenter() {
		return new PaymentServicesPresenter(DaggerApiComponent
				.builder()
				.appModule(new AppModule(PostbankApplication.getInstance()))
				.build()
				.getCharityApi(), this);
	}
}
