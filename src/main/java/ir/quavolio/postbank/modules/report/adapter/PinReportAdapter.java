/*
 * Shows bought top-up PIN records in a RecyclerView, one row per PinRequest. Holders are inflated
 * in createHolder and filled in bind. bind writes the PIN, card number, amount, operator,
 * reference and date into text views and wires the share button. Sharing reads those views back
 * into a labelled plain-text message and opens the system chooser.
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

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.billing.model.PinRequest;
import ir.quavolio.postbank.util.common.MapFormatter;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PinReportAdapter extends RecyclerView.Adapter {
	/**
	 * The list is held by reference, and its size drives getItemCount.
	 */
	List<PinRequest> items;
	Context context;

	public PinReportAdapter(Context context, List<PinRequest> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Every holder comes from createHolder, so this cast matches the only type created.
		bindItem((PinViewHolder) holder, position);
	}

	public void bindItem(PinViewHolder holder, int position) {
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

	public PinViewHolder createHolder(ViewGroup parent, int type) {
		// Rows are inflated unattached; RecyclerView adds them itself.
		return new PinViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_pin_report, parent, false));
	}

	public class PinViewHolder extends RecyclerView.ViewHolder {
		TextView panView;
		TextView chargeCodeView;
		TextView referenceCodeView;
		TextView dateView;
		ImageView shareButton;
		TextView amountView;
		TextView operatorNameView;

		public PinViewHolder(View view) {
			super(view);
			bindViews(view);
		}

		private void bindViews(View view) {
			panView = (TextView) view.findViewById(R.id.txt_pan);
			chargeCodeView = (TextView) view.findViewById(R.id.txt_chargeCode);
			referenceCodeView = (TextView) view.findViewById(R.id.txt_refrence_code);
			dateView = (TextView) view.findViewById(R.id.txt_date);
			shareButton = (ImageView) view.findViewById(R.id.img_share);
			amountView = (TextView) view.findViewById(R.id.txt_amount);
			operatorNameView = (TextView) view.findViewById(R.id.txt_operator_name);
		}

		private String formatAmount(PinRequest report) {
			// A space separates the formatted amount from the rial label, unlike the bill and loan
			// rows.
			return AmountFormat.format(report.getAmount()) + " " + context.getString(R.string.rial);
		}

		/**
		 * The chooser title comes from the adapter's context.
		 */
		private void sharePin() {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, buildShareText());
			context.startActivity(Intent.createChooser(sendIntent,
					context.getString(R.string.share)));
		}

		/**
		 * Unlike the charity row, the operator name is shared, and it comes first. It is followed
		 * by the PIN charge code, card, amount, reference and date, in LinkedHashMap insertion
		 * order.
		 */
		private String buildShareText() {
			//create map data
			Map<String, String> data = new LinkedHashMap<>();

			data.put(context.getString(R.string.lable_operator_name), operatorNameView.getText().toString());
			data.put(context.getString(R.string.pin_charge), chargeCodeView.getText().toString());
			data.put(context.getString(R.string.card_no), panView.getText().toString());
			data.put(context.getString(R.string.amount), amountView.getText().toString());
			data.put(context.getString(R.string.lable_refrence_code), referenceCodeView.getText().toString());
			data.put(context.getString(R.string.lable_date), dateView.getText().toString());

			//create message body
			return String.format("%s\n%s\n%s"
					, context.getString(R.string.app_name)
					, context.getString(R.string.buy_pin_charge)
					, MapFormatter.format(data));
		}

		public void bind(PinRequest report) {
			// The charge code is shown as received, with no formatting. The share text copies it
			// from this view.
			chargeCodeView.setText(report.getPin());
			panView.setText(CardNumberFormat.format(report.getPan()));
			amountView.setText(formatAmount(report));
			operatorNameView.setText(report.getOperator());
			referenceCodeView.setText(report.getReferenceCode());
			dateView.setText(report.getDate());

			// The listener is replaced on every bind so the share always uses the currently bound
			// item.
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sharePin();
				}
			});
		}
	}
}
