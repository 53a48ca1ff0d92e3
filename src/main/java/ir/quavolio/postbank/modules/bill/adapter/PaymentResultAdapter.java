/*
 * Lists bill payment results, one row per entry, with every row showing the same card number given
 * at construction. There is a single view type, and each row is built and filled by
 * PaymentResultViewHolder.
 */
package ir.quavolio.postbank.modules.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.bills.model.BillPaymentResult;

import java.util.List;

public class PaymentResultAdapter extends RecyclerView.Adapter {

	List<BillPaymentResult> payments;
	Context context;
	String cardNumber;

	public PaymentResultAdapter(Context context, String cardNumber, List<BillPaymentResult> data) {
        super();
        this.payments = data;
		this.context = context;
		this.cardNumber = cardNumber;
	}

	@Override
	public int getItemCount() {
		return payments.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return inflateViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because inflateViewHolder creates every holder this adapter hands out.
		bindHolder((PaymentResultViewHolder) holder, position);
	}


	/**
	 * viewType is ignored because every row uses the same layout.
	 */
	public PaymentResultViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		return new PaymentResultViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.adapter_bill_payment_result, parent, false));

	}

	public void bindHolder(PaymentResultViewHolder holder, int position) {
		holder.bind(context, cardNumber, payments.get(position));
	}
}
