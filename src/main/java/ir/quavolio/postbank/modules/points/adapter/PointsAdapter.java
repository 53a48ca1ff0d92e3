/*
 * Binds a list of point items to a RecyclerView, inflating each row from the profile-item layout
 * with a title and a value. onCreateViewHolder and onBindViewHolder forward to public helpers, so
 * every holder is a PointViewHolder and binding can cast to it. The list reference is stored as
 * passed, and the row count is read from that same list.
 */
package ir.quavolio.postbank.modules.points.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.points.data.PointItem;

import java.util.List;

public class PointsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to get a LayoutInflater when rows are created.
     */
    Context context;
    List<PointItem> points;

    public PointsAdapter(Context context, List<PointItem> points) {
        this.context = context;
        this.points = points;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPointViewHolder(parent, viewType);
    }


    public PointViewHolder createPointViewHolder(ViewGroup parent, int viewType) {
        return new PointViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_profile_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PointViewHolder) holder, position);
    }

    /**
     * Assumes the position is inside the list; an out-of-range position throws from List.get.
     */
    public void bindItem(PointViewHolder holder, int position) {
        holder.bind(points.get(position));
    }


    @Override
    public int getItemCount() {
        return points.size();
    }

    public class PointViewHolder extends RecyclerView.ViewHolder {

        TextView valueView, titleView;

        public PointViewHolder(View view) {
            super(view);

            titleView = (TextView) view.findViewById(R.id.txt_title);
            valueView = (TextView) view.findViewById(R.id.txt_value);
        }

        public void bind(PointItem item) {
            valueView.setText(item.getValue());
            titleView.setText(item.getTitle());
        }
    }
}
