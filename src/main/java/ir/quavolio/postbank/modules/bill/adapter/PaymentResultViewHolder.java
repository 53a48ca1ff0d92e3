/*
 * Shows the outcome of one bill payment and lets the user share it as text. An empty or missing
 * referral number marks a failed payment, so the row shows only the payment message and hides the
 * details and the share button. Otherwise the row fills in the card number, bill details, current
 * date, reference code and amount. The share button builds a labelled summary and opens a chooser
 * for a plain-text send intent.
 */
package ir.quavolio.postbank.modules.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;
import ir.quavolio.postbank.helpers.DateUtils;
import ir.quavolio.postbank.util.common.MapFormatter;
import ir.quavolio.postbank.modules.bills.model.BillPaymentResult;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class PaymentResultViewHolder extends RecyclerView.ViewHolder {

	protected TextView billIdText;
	protected TextView payIdText;
	protected TextView referenceCodeText;
	protected TextView errorText;
	protected LinearLayout referenceCodeLayout;
	protected TextView amountText;
	protected TextView dateText;

	protected TextView billTypeText;

	protected ImageView shareButton;

	protected TextView cardNoText;

	protected LinearLayout contentLayout;

	public PaymentResultViewHolder(View itemView) {
		super(itemView);
		bindViews(itemView);
	}

	private String buildShareText(Context context, BillPaymentResult payment) {
		// A LinkedHashMap keeps insertion order, so the labelled lines come out in the order they
		// are put here.
		HashMap<String, String> toShare = new LinkedHashMap<>();

		toShare.put(PostbankApplication.getInstance().getString(R.string.bill), payment.getBillTitle());
		toShare.put(PostbankApplication.getInstance().getString(R.string.lable_bill_id), payment.getBillId());
		toShare.put(PostbankApplication.getInstance().getString(R.string.lable_pay_id), payment.getPayId());
		// Takes the card number from the text already shown on screen, so it is the formatted
		// value set in bind.
		toShare.put(PostbankApplication.getInstance().getString(R.string.card_no), cardNoText.getText().toString());
		toShare.put(PostbankApplication.getInstance().getString(R.string.amount), formatAmount(payment.getAmount()));
		// Uses the time of sharing, not the time of payment or of binding.
		toShare.put(PostbankApplication.getInstance().getString(R.string.lable_date), DateUtils.getCurrentPersianDateTime());
		toShare.put(PostbankApplication.getInstance().getString(R.string.lable_refrence_code), payment.getReferralNumber());


		// Joins the app name, the bill payment title and the formatted label map with newlines.
		return String.format(Locale.ENGLISH, "%s\n%s\n%s", PostbankApplication.getInstance().getString(R.string.app_name), PostbankApplication.getInstance().getString(R.string.title_bill_pay), MapFormatter.format(toShare));
	}


	private void bindViews(View view) {
		billIdText = (TextView) view.findViewById(R.id.txt_bill_id);
		payIdText = (TextView) view.findViewById(R.id.txt_pay_id);
		referenceCodeText = (TextView) view.findViewById(R.id.txt_refrence_code);
		errorText = (TextView) view.findViewById(R.id.txt_error);
		referenceCodeLayout = (LinearLayout) view.findViewById(R.id.lin_refrence_code);
		amountText = (TextView) view.findViewById(R.id.txt_amount);
		dateText = (TextView) view.findViewById(R.id.txt_date);
		billTypeText = (TextView) view.findViewById(R.id.txt_bill_type);
		shareButton = (ImageView) view.findViewById(R.id.img_share);
		cardNoText = (TextView) view.findViewById(R.id.txt_card_no);
		contentLayout = (LinearLayout) view.findViewById(R.id.lin_content);
	}


	public String formatAmount(long amount) {
		return AmountFormat.format(amount) + PostbankApplication.getInstance().getString(R.string.rial);
	}

	public void bind(final Context context, String cardNumber, final BillPaymentResult payment) {
		// A null or empty referral number is treated as a failed payment.
		if (payment.getReferralNumber() ==null || payment.getReferralNumber().length() <=0) {
			contentLayout.setVisibility(View.GONE);
			errorText.setVisibility(View.VISIBLE);
			// In this branch the detail views keep whatever text they last had, but the layout
			// holding them is hidden.
			errorText.setText(payment.getMessage());
			shareButton.setVisibility(View.GONE);
			} else {
			contentLayout.setVisibility(View.VISIBLE);
			errorText.setVisibility(View.GONE);
			shareButton.setVisibility(View.VISIBLE);
			cardNoText.setText(CardNumberFormat.format(cardNumber));
			billTypeText.setText(payment.getBillTitle());
			billIdText.setText(payment.getBillId());
			payIdText.setText(payment.getPayId());
			dateText.setText(DateUtils.getCurrentPersianDateTime());
			referenceCodeText.setText(payment.getReferralNumber());
			// A zero amount is shown as a dash instead of a formatted "0" rial value.
			if (payment.getAmount() != 0)
				amountText.setText(formatAmount(payment.getAmount()));
			else
				amountText.setText("-");


		}

		// The listener is attached in both branches, but on failure the button is hidden, so it
		// cannot be tapped.
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					Intent intent = new Intent(android.content.Intent.ACTION_SEND);
					intent.setType("text/plain");
					// The text is built when the button is tapped, so the date in it reflects the
					// moment of sharing.
					intent.putExtra(Intent.EXTRA_TEXT, buildShareText(PostbankApplication.getInstance().getApplicationContext(), payment));
					// Starts the chooser from the context passed to bind.
					context.startActivity(Intent.createChooser(intent, PostbankApplication.getInstance().getString(R.string.share)));
				} catch (Exception e) {
					// Any exception while building the text or starting the chooser ends up here
					// and shows this message instead.
					Toast.makeText(context, context.getString(R.string.activity_not_found), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

}
