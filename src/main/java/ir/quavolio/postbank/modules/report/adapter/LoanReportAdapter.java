/*
 * Shows loan repayment records in a RecyclerView, one row per LoanRequest. createHolder inflates a
 * row and the holder finds its views once. bindItem hands the positioned item to bind, which
 * writes formatted values into the views. The share button reads those views back, builds a
 * plain-text message and opens the system chooser.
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
import ir.quavolio.postbank.modules.billing.model.LoanRequest;
import ir.quavolio.postbank.util.common.MapFormatter;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.format.CardNumberFormat;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LoanReportAdapter extends RecyclerView.Adapter {
	/**
	 * The list is referenced, not copied. Every count and bind reads it directly, so an index
	 * outside it throws.
	 */
	List<LoanRequest> items;
	Context  context;

	public LoanReportAdapter(Context context, List<LoanRequest> items) {
		this.items = items;
		this.context = context;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Safe only because createHolder is the single holder factory, and the type argument is
		// ignored.
		bindItem((LoanViewHolder) holder, position);
	}

	public void bindItem(LoanViewHolder holder, int position) {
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

	public LoanViewHolder createHolder(ViewGroup parent, int type) {
		// Inflates without attaching (false), leaving attachment to RecyclerView while the parent
		// still supplies layout params.
		return new LoanViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_loan_report, parent, false));
	}

	public class LoanViewHolder extends RecyclerView.ViewHolder {
		TextView loanNumberView;
		TextView loanAmountView;
		TextView referenceCodeView;
		TextView dateView;
		TextView loanOwnerView;
		TextView cardNumberView;
		ImageView shareButton;
		public LoanViewHolder(View view) {
			super(view);
			bindViews(view);
		}

		private void bindViews(View view) {
			loanNumberView = (TextView) view.findViewById(R.id.txt_loan_number);
			loanAmountView = (TextView) view.findViewById(R.id.txt_loan_amount);
			referenceCodeView = (TextView) view.findViewById(R.id.txt_refrence_code);
			dateView = (TextView) view.findViewById(R.id.txt_date);
			loanOwnerView = (TextView) view.findViewById(R.id.txt_loan_owner);
			cardNumberView = (TextView) view.findViewById(R.id.txt_card_number);
			shareButton = (ImageView) view.findViewById(R.id.img_share);
		}

		private String formatCardNumber(LoanRequest report) {
			return CardNumberFormat.format(report.getPan());
		}

		private String formatAmount(LoanRequest loan) {
			// getAmount is passed straight to AmountFormat with no parsing step. The rial label
			// follows the number with no space, as in the bill list.
			return AmountFormat.format(loan.getAmount()) + context.getString(R.string.rial);
		}

		/**
		 * The chooser title comes from the application instance rather than the adapter's context.
		 */
		private void shareLoan() {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT , buildShareText());
			context.startActivity(Intent.createChooser(sendIntent,
					PostbankApplication.getInstance().getString(R.string.share)));
		}
		/**
		 * The message is built from on-screen text in a fixed order: loan number, owner, card,
		 * amount, reference and date. It is prefixed by the app name and the loan-payment title on
		 * separate lines.
		 */
		private String buildShareText() {
			//create map data
			Map<String, String> data = new LinkedHashMap<>();
			data.put(context.getString(R.string.loan_number), loanNumberView.getText().toString());
			data.put(context.getString(R.string.loan_owner), loanOwnerView.getText().toString());
			data.put(context.getString(R.string.card_no), cardNumberView.getText().toString());
			data.put(context.getString(R.string.amount) , loanAmountView.getText().toString());
			data.put(context.getString(R.string.lable_refrence_code) , referenceCodeView.getText().toString());
			data.put(context.getString(R.string.lable_date) , dateView.getText().toString());

			//create message body
			return String.format("%s\n%s\n%s"
					, context.getString(R.string.app_name)
					, context.getString(R.string.loan_pay)
					, MapFormatter.format(data));
		}
		public void bind(LoanRequest report) {
			loanNumberView.setText(report.getLoanNumber());
			// The amount is always formatted here, with no null check.
			loanAmountView.setText(formatAmount(report));
			loanOwnerView.setText(report.getLoanNumber());
			referenceCodeView.setText(report.getReferenceCode());
			dateView.setText(report.getDate());
			loanOwnerView.setText(report.getName());
			// The card number is shown formatted, and that formatted form is what gets shared.
			cardNumberView.setText(formatCardNumber(report));

			// A fresh listener on each bind keeps a recycled row's share tied to the item now
			// bound to it.
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					shareLoan();
				}
			});
		}
	}
}
