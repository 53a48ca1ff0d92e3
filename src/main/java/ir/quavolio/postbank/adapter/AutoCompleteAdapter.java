/*
 * Feeds a suggestion dropdown with AutoCompeteItem entries and filters them by text prefix. The
 * constructor keeps its own copy of the starting list, and every filter pass reads from that copy.
 * The filter builds a match list on a worker pass, then publishResults swaps the adapter's visible
 * contents for the matches. getView shows each visible item's text in one TextView of the row
 * layout.
 */
package ir.quavolio.postbank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.models.AutoCompeteItem;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends ArrayAdapter<AutoCompeteItem> {
    /**
     * Master copy of the constructor's list; because filtering always reads this, clearing and
     * re-adding the adapter's visible contents never shrinks the pool that later searches draw
     * from.
     */
    private List<AutoCompeteItem> items = new ArrayList<>();
    private List<AutoCompeteItem> filtered;
    private int itemLayout;

    public AutoCompleteAdapter(Context context, List<AutoCompeteItem> objects) {
        // Rows are inflated in getView from itemLayout, not from the layout resource passed to
        // super here.
        super(context, R.layout.adapter_credit_card_info, objects);
        items.addAll(objects);
        filtered = new ArrayList<>();
        itemLayout = R.layout.adapter_auto_complete_item_info;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The text put into the input field when a suggestion is picked is the item's own
            // text.
            return toText(resultValue);
        }

        public String toText(Object obj) {
            return ((AutoCompeteItem) obj).getText();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults;
            if (constraint != null) {
                filtered = new ArrayList<>();
                for (AutoCompeteItem item : items) {
                    try {
                        // An empty constraint matches every item; otherwise this is a
                        // case-sensitive prefix test, so "12" matches "1234" but not "0123". If
                        // one item throws here, the error is logged and only that item is skipped.
                        if (constraint.length() == 0 || item.getText().startsWith(constraint.toString())) {
                            filtered.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                filterResults = new FilterResults();
                filterResults.values = filtered;
                filterResults.count = filtered.size();
            } else {
                // A null constraint yields results with no values and a count of 0, which
                // publishResults treats as nothing to show.
                filterResults = new FilterResults();
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<AutoCompeteItem> list = (ArrayList<AutoCompeteItem>) results.values;
            // When there are no matches the adapter keeps its previous contents rather than
            // emptying the dropdown.
            if (results != null && results.count > 0) {
                clear();
                for (AutoCompeteItem item : list) {
                    add(item);
                }
                notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View view = v;
        // A recycled row view is reused as is; a new row is inflated only when none is supplied.
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(itemLayout, null);
        }
        AutoCompeteItem item = getItem(position);
        if (item != null) {
            TextView tvNumber = (TextView) view.findViewById(R.id.txt_item_no);
            // If the row layout has no txt_item_no view, the row is returned without its text
            // being set.
            if (tvNumber != null)
                tvNumber.setText(item.getText());
        }
        return view;
    }
}
