/*
 * Shows a selected bill as a summary card with its title, amount in rials, paid or unpaid status
 * and a delete button. The constructor looks up the views once and sizes the content margins after
 * layout. bind refills those views for each bill and routes delete taps to the listener.
 */
package ir.quavolio.postbank.modules.bill.adapter;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.quavolio.postbank.PostbankApplication;
import ir.quavolio.postbank.R;
import ir.quavolio.postbank.format.AmountFormat;
import ir.quavolio.postbank.modules.bill.model.BillPayment;

public class BillDetailsViewHolder  extends RecyclerView.ViewHolder {

	TextView txtBillType;
	TextView txtAmount;
	TextView txtStatus;
	FloatingActionButton deleteFab;
	LinearLayout contentLayout;



	public BillDetailsViewHolder(View itemView) {
		super(itemView);
		bindViews(itemView);

		// margins depend on the FAB size, which is only known after layout
		deleteFab.post(new Runnable() {
			@Override
			public void run() {
				CoordinatorLayout.LayoutParams lp =
						(CoordinatorLayout.LayoutParams)contentLayout.getLayoutParams();
				// All four margins are a quarter of the FAB width; a 56px button gives 14px on
				// each side.
				lp.setMargins(deleteFab.getWidth() / 4, deleteFab.getWidth() / 4, deleteFab.getWidth() / 4, deleteFab.getWidth() / 4);
				contentLayout.setLayoutParams(lp);
			}
		});
	}


	private void bindViews(View view) {
		txtBillType = (TextView) view.findViewById(R.id.txt_bill_type);
		txtAmount = (TextView) view.findViewById(R.id.txt_amount);
		txtStatus = (TextView) view.findViewById(R.id.txt_status);
		deleteFab = (FloatingActionButton) view.findViewById(R.id.fab_delete);
		contentLayout = (LinearLayout) view.findViewById(R.id.lin_content);
	}



	public void bind(BillPayment billPayment, final BillInputViewHolder.BillInputListener listener) {
		txtBillType.setText("" + billPayment.getTitle());
		// The amount is stored as a string and parsed with Long.parseLong, so it must be a plain
		// decimal integer; null or non-numeric text throws NumberFormatException here.
		txtAmount.setText(AmountFormat.format(Long.valueOf(Long.parseLong(billPayment.getAmount()))) + PostbankApplication.getInstance().getString(R.string.rial));
		if (billPayment.isPaid()) {
			// The date is appended to the text before its validity is checked below, so a missing
			// date can leave odd text that is then hidden.
			txtStatus.setText(PostbankApplication.getInstance().getString(R.string.pay_in) + billPayment.getPayDate());
			// The status is hidden when the pay date is null, empty or the literal word "null" in
			// any letter case.
			if (billPayment.getPayDate() == null || billPayment.getPayDate().length() == 0 || billPayment.getPayDate().toLowerCase().equals("null")) {
				txtStatus.setVisibility(View.GONE);
			} else {
				txtStatus.setVisibility(View.VISIBLE);
			}

		} else {
			txtStatus.setText(PostbankApplication.getInstance().getString(R.string.dont_paid));
			txtStatus.setVisibility(View.VISIBLE);
		}

		// A new click listener is set on every bind, so a recycled card always reports to the
		// listener from its latest bind.
		deleteFab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getAdapterPosition() is passed as the adapter position the listener deletes.
				listener.onDelete(getAdapterPosition());

			}
		});
	}
}
