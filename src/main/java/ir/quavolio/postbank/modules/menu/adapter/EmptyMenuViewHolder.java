package ir.quavolio.postbank.modules.menu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Wraps a row view that binds no data; it is used for null menu entries.
 */
public class EmptyMenuViewHolder extends RecyclerView.ViewHolder {
    public EmptyMenuViewHolder(View itemView) {
        super(itemView);
    }
}
