/*
 * Shows charity payment records in a RecyclerView, one row per OperatorRequest. The adapter only
 * inflates rows and forwards each position's item to the holder's bind. bind fills the card,
 * amount, reference, date and operator views and sets a share listener. Sharing builds plain text
 * from the displayed view text and opens the system chooser.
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
import ir.quavolio.postbank.modules.billing.model.OperatorRequest;
import ir.quavolio.postbank.util.common.MapFormatter;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CharityReportAdapter extends RecyclerView.Adapter {
	/**
	 * The list is kept as passed in, not copied. Its size and its elements are read on each count
	 * and bind call.
	 */
	List<OperatorRequest> items;
	Context	context;

	public CharityReportAdapter(Context context, List<OperatorRequest> operators) {
		this.items = operators;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only CharityViewHolder instances reach this cast, since createHolder creates all the
		// holders.
		bindItem((CharityViewHolder) holder, position);
	}

	public void bindItem(CharityViewHolder holder, int position) {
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

	public CharityViewHolder createHolder(ViewGroup parent, int type) {
		// The row is inflated from the parent's context with attachToRoot false, so RecyclerView
		// controls attaching it.
		return new CharityViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.adapter_charity_report, parent, false));
	}

	public class CharityViewHolder extends RecyclerView.ViewHolder {
		TextView cardNoView;
		TextView amountView;
		TextView referenceCodeView;
		TextView dateView;
		TextView operatorNameView;
		ImageView shareButton;


		public CharityViewHolder(View view) {
			super(view);
			bindViews(view);
		}

		private void bindViews(View view) {
			cardNoView = (TextView) view.findViewById(R.id.txt_card_no);
			amountView = (TextView) view.findViewById(R.id.txt_amount);
			referenceCodeView = (TextView) view.findViewById(R.id.txt_refrence_code);
			dateView = (TextView) view.findViewById(R.id.txt_date);
			shareButton = (ImageView) view.findViewById(R.id.img_share);
			operatorNameView = (TextView) view.findViewById(R.id.txt_operator_name);
		}


		/**
		 * Unlike the bill list, the chooser title is taken from the adapter's own context.
		 */
		private void shareCharity() {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT , buildShareText());
			context.startActivity(Intent.createChooser(sendIntent,
					context.getString(R.string.share)));
		}
		/**
		 * Only card number, amount, reference code and date go into the message; the operator name
		 * shown in the row is not shared. Insertion order in the LinkedHashMap fixes the order of
		 * the lines.
		 */
		private String buildShareText() {
			//create map data
			Map<String, String> data = new LinkedHashMap<>();
			data.put(context.getString(R.string.card_no), cardNoView.getText().toString());
			data.put(context.getString(R.string.amount) , amountView.getText().toString());
			data.put(context.getString(R.string.lable_refrence_code) , referenceCodeView.getText().toString());
			data.put(context.getString(R.string.lable_date) , dateView.getText().toString());

			//create message body
			return String.format("%s\n%s\n%s"
					, context.getString(R.string.app_name)
					, context.getString(R.string.title_charity)
					, MapFormatter.format(data));
		}

		public void bind(OperatorRequest report) {
			// The amount is a primitive long (0 when the reply has none), so Long.valueOf cannot
			// throw; unlike the bill list, a space separates the number and the currency label.
			amountView.setText(AmountFormat.format(Long.valueOf(report.getAmount())) + " " + context.getString(R.string.rial));
			// The card number is formatted on display, and the share text later reuses that
			// formatted string.
			cardNoView.setText(CardNumberFormat.format(report.getPan()));
			referenceCodeView.setText(report.getReferenceCode());
			dateView.setText(report.getDate());
			operatorNameView.setText(report.getOperator());

			// The listener is reassigned on every bind, so a recycled row shares its current item.
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareCharity();
				}
			});
		}
	}
}
