/*
 * Shows paid-bill records in a RecyclerView, one row per PayBillRequest. onCreateViewHolder goes
 * through createHolder, which inflates the row, and the holder looks up its views once.
 * onBindViewHolder goes through bindItem, which passes the item at that position to the holder's
 * bind. bind writes formatted values into the row and attaches a share listener. Sharing reads the
 * text back from those views, so the shared message matches what the row displays rather than the
 * raw model values.
 */
package ir.quavolio.postbank.modules.report.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.billing.model.PayBillRequest;
import ir.quavolio.postbank.session.BillTypes;
import ir.quavolio.postbank.util.common.MapFormatter;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillsReportAdapter extends RecyclerView.Adapter {
	/**
	 * The list is stored by reference, not copied. getItemCount and bindItem read it on every
	 * call, so changes made by the caller reach the rows once RecyclerView is told of them.
	 */
	List<PayBillRequest> items;
	/**
	 * This context supplies string resources and starts the share chooser.
	 */
	Context	context;

	public BillsReportAdapter(Context context, List<PayBillRequest> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createHolder is the only source of holders. There is one view
		// type, and the type argument is never used.
		bindItem((BillViewHolder) holder, position);
	}

	public void bindItem(BillViewHolder holder, int position) {
		holder.bind(items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return createHolder(parent, type);
	}

	public BillViewHolder createHolder(ViewGroup parent, int type) {
		// Passing false for attachToRoot gives the row layout params from the parent while
		// RecyclerView adds the row itself.
		return new BillsReportAdapter.BillViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.adapter_bills_reports, parent, false));
	}

	public class BillViewHolder extends RecyclerView.ViewHolder {
		 TextView cardNoView;
		 TextView payIdView;
		 TextView billIdView;
		 TextView referenceCodeView;
		 TextView dateView;
		 TextView billTypeView;
		 TextView amountView;
		 ImageView shareButton;


		public BillViewHolder(View view) {
			super(view);
			bindViews(view);
		}

		private void bindViews(View view) {
			cardNoView = (TextView) view.findViewById(R.id.txt_card_no);
			payIdView = (TextView) view.findViewById(R.id.txt_pay_id);
			billIdView = (TextView) view.findViewById(R.id.txt_bill_id);
			referenceCodeView = (TextView) view.findViewById(R.id.txt_refrence_code);
			dateView = (TextView) view.findViewById(R.id.txt_date);
			billTypeView = (TextView) view.findViewById(R.id.txt_bill_type);
			amountView = (TextView) view.findViewById(R.id.txt_amount);
			shareButton = (ImageView) view.findViewById(R.id.img_share);
		}


		private String formatAmount(PayBillRequest bill) {
			// The amount arrives as a string and is parsed to a long before formatting, so a
			// non-numeric value throws NumberFormatException. The rial label is appended directly,
			// with no space between it and the number.
			return AmountFormat.format(Long.parseLong(bill.getAmount())) + context.getString(R.string.rial);
		}

		private String formatBillType(PayBillRequest bill) {
			return BillTypes.getBillTypeName(context, bill.getBillType());
		}

		private String formatCardNumber(PayBillRequest bill) {
			return CardNumberFormat.format(bill.getPan());
		}

		/**
		 * Sends the row as plain text through ACTION_SEND wrapped in a chooser. The chooser title
		 * comes from the application instance, not from the adapter's context.
		 */
		private void shareBill() {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT , buildShareText());
			context.startActivity(Intent.createChooser(sendIntent,
					PostbankApplication.getInstance().getString(R.string.share)));
		}
		/**
		 * Keys are resource labels and values are the views' current text, so the card number and
		 * amount appear in their displayed, formatted form. LinkedHashMap keeps insertion order,
		 * so the fields appear in the order they are put. The bill type is not included. The
		 * result is the app name, the bill-payment title and the MapFormatter output, separated by
		 * newlines.
		 */
		private String buildShareText() {
			//create map data
			Map<String, String> data = new LinkedHashMap<>();
			data.put(context.getString(R.string.lable_bill_id), billIdView.getText().toString());
			data.put(context.getString(R.string.lable_pay_id), payIdView.getText().toString());
			data.put(context.getString(R.string.card_no), cardNoView.getText().toString());
			data.put(context.getString(R.string.amount) , amountView.getText().toString());
			data.put(context.getString(R.string.lable_refrence_code) , referenceCodeView.getText().toString());
			data.put(context.getString(R.string.lable_date) , dateView.getText().toString());

			//create message body
			return String.format("%s\n%s\n%s"
					, context.getString(R.string.app_name)
					, context.getString(R.string.title_bill_pay)
					, MapFormatter.format(data));
		}


		/**
		 * Every view is set on every call, because RecyclerView reuses holders and a field left
		 * untouched would keep another item's value.
		 */
		public void bind(PayBillRequest report) {
			billIdView.setText(report.getBillId());
			cardNoView.setText(formatCardNumber(report));
			payIdView.setText(report.getPayId());
			referenceCodeView.setText(report.getReferenceCode());
			dateView.setText(report.getDate());
			billTypeView.setText(formatBillType(report));

			// With a null amount the amount view is cleared, so a recycled row does not show the
			// previous item's amount.
			if(report.getAmount() != null)
				amountView.setText(formatAmount(report));
			else
				amountView.setText("");

			// Each bind replaces the previous listener. The click reads this holder's views when
			// it happens, so it shares whichever item is bound at that moment.
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareBill();
				}
			});
		}
	}
}
