/*
 * Shows loans in a RecyclerView, one row per loan with its text, its owner name and a delete icon.
 * Every bound row's delete icon gets the row position as its tag and the single click listener
 * supplied by the caller. That one listener can therefore tell rows apart by reading the tag.
 */
package ir.quavolio.postbank.modules.loan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.Loan;

import java.util.List;

public class LoanListAdapter extends RecyclerView.Adapter {
	List<Loan> loans;
	View.OnClickListener clickListener;

	public LoanListAdapter(List<Loan> loans, View.OnClickListener clickListener) {
		this.loans = loans;
		this.clickListener = clickListener;
	}

	@Override
	public int getItemCount() {
		return loans.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((LoanViewHolder) holder, position);
	}

	public void bindItem(LoanViewHolder holder, final int position) {
		// The tag is rewritten on every bind because recycled holders are reused for other
		// positions. A stale tag would point the listener at the wrong loan.
		holder.deleteButton.setTag(position);
		holder.deleteButton.setOnClickListener(clickListener);
		holder.bind(loans.get(position));
	}

	public LoanViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		return new LoanViewHolder(
				LayoutInflater.from(parent.getContext())
						.inflate(R.layout.adpter_loan_list, parent, false));
	}

	public class LoanViewHolder extends RecyclerView.ViewHolder {
		TextView loanNumberView;
		TextView ownerView;
		ImageView deleteButton;

		public LoanViewHolder(View itemView) {
			super(itemView);
			bindViews(itemView);
		}

		private void bindViews(View itemView) {
			loanNumberView = (TextView) itemView.findViewById(R.id.txt_loan_number);
			ownerView = (TextView) itemView.findViewById(R.id.txt_loan_owner);
			deleteButton = (ImageView) itemView.findViewById(R.id.img_delete);
		}

		public void bind(Loan loan) {
			// Both getText and getLoanOwnerName must return non-null values, since toString is
			// called on them.
			loanNumberView.setText(loan.getText().toString());
			ownerView.setText(loan.getLoanOwnerName().toString());
		}
	}


}
