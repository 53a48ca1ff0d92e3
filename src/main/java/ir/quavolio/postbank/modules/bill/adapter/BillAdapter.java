/*
 * Binds a list of bill payments to a RecyclerView, showing each item either as an editable input
 * row or as a read-only details card. The choice depends on the item's selected flag. Selected
 * items get view type 1 and a BillDetailsViewHolder; all others get a BillInputViewHolder. The
 * input holder is also handed the context, RecyclerView and data service, which it uses to load
 * bill-ID suggestions. Both holder kinds report user actions through the one shared listener.
 */
package ir.quavolio.postbank.modules.bill.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.database.DataSource;
import ir.quavolio.postbank.modules.bill.model.BillPayment;

import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Stored as given, not copied, so getItemCount and binding always reflect the caller's current
	 * list contents.
	 */
	List<BillPayment> bills;
	Context context;
	ir.quavolio.postbank.modules.bill.adapter.BillInputViewHolder.BillInputListener listener;
	RecyclerView recyclerView;
	DataSource.DataService dataSource ;
    /**
     * Forwarded to every input row's bind; when false, the row resets the bill type spinner
     * instead of restoring the stored type.
     */
    boolean keepSelection;

	public BillAdapter(Context context, List<BillPayment> data, ir.quavolio.postbank.modules.bill.adapter.BillInputViewHolder.BillInputListener listener, RecyclerView recyclerView, DataSource.DataService dataSource, boolean keepSelection) {
        super();
        this.bills = data;
		this.listener = listener;
		this.context = context;
		this.keepSelection = keepSelection;
        this.recyclerView = recyclerView;
        this.dataSource = dataSource;
	}

	@Override
	public int getItemCount() {
		return bills.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The 1/0 codes must match the check in onCreateViewHolder: 1 builds a details card,
		// anything else an input row.
		return bills.get(position).isSelected()?1:0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType ==1) {
			return new BillDetailsViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adapter_bill_details, parent, false));
		} else {
			return new ir.quavolio.postbank.modules.bill.adapter.BillInputViewHolder(LayoutInflater.from(parent.getContext())
					.inflate(R.layout.adpter_bill_list_item, parent, false),context, recyclerView, dataSource);
		}

	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Dispatches on the holder's class rather than the view type, which gives the same result
		// because each holder was created for this position's type.
		if (holder instanceof BillDetailsViewHolder) {
			((BillDetailsViewHolder)holder).bind(bills.get(position), listener);
		} else {
			((ir.quavolio.postbank.modules.bill.adapter.BillInputViewHolder)holder).bind(bills.get(position), listener, keepSelection);
		}
	}
}
