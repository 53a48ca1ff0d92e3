/*
 * Backs an autocomplete field with loans, filtering them by prefix and drawing each suggestion as
 * its text in a single-TextView row. A copy of the loans given at construction is kept in allLoans
 * as the source for every filter pass. The Filter builds filteredLoans from that copy and, when
 * anything matches, replaces the adapter's shown items with the matches. Rows are inflated from
 * layoutRes rather than from the layout passed to the superclass.
 */
package ir.quavolio.postbank.modules.loan.autocomplete;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.AutoCompeteItem;
import ir.quavolio.postbank.models.Loan;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteLoanAdapter extends ArrayAdapter<Loan> {

	private List<Loan> allLoans = new ArrayList<>();
	private List<Loan> filteredLoans;
	private int layoutRes;

	public AutoCompleteLoanAdapter(Context context, List<Loan> loans) {
		super(context, R.layout.adapter_credit_card_info, loans);
		allLoans.addAll(loans);
		filteredLoans = new ArrayList<>();
		layoutRes = R.layout.adapter_auto_complete_item_info;
	}

	Filter filter = new Filter() {

		public String getItemText(Object resultValue) {
			AutoCompeteItem item = ((AutoCompeteItem) resultValue);
			return item.getText();
		}

		@Override
		public CharSequence convertResultToString(Object resultValue) {

			return getItemText(resultValue);
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults filterResults;

			if (constraint != null) {
				filteredLoans = new ArrayList<>();
				for (Loan loan : allLoans) {
					// Matching is a case-sensitive prefix test on the loan text, and an empty
					// constraint keeps every loan. For example, "12" keeps "1234" but not "0123".
					if (constraint == null || constraint.length() == 0 || loan.getText().startsWith(constraint.toString())) {
						filteredLoans.add(loan);
					}
				}

				filterResults = new FilterResults();
				filterResults.values = filteredLoans;
				filterResults.count = filteredLoans.size();
			} else {
				Log.i("TAGTAGTATAGA", "********");
				filterResults = new FilterResults();
			}
			return filterResults;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			ArrayList<Loan> filteredList = (ArrayList<Loan>) results.values;
			// When nothing matches, the previous suggestions stay in place instead of the list
			// being cleared.
			if (results != null && results.count > 0) {
				clear();
				for (Loan c : filteredList) {
					add(c);
				}
				notifyDataSetChanged();
			}
		}
	};

	@Override
	public Filter getFilter() {
		return filter;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(layoutRes, null);
		}
		AutoCompeteItem item = getItem(position);
		if (item != null) {
			TextView itemNoText = (TextView) convertView.findViewById(R.id.txt_item_no);
			if (itemNoText != null) {
				itemNoText.setText(item.getText());
			}
		}
		return convertView;
	}
}
