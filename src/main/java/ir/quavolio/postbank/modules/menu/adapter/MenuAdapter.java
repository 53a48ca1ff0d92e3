/*
 * Shows a menu in a RecyclerView where null entries become blank placeholder rows and other
 * entries show a title, an icon and a coloured line. getItemViewType returns 1 for a null item and
 * 2 for a real one, and onCreateViewHolder picks the layout by that type. Every row, blank ones
 * included, gets its position as its tag and the shared click listener.
 */
package ir.quavolio.postbank.modules.menu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.menu.model.MenuItem;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MenuItem> items;
    View.OnClickListener clickListener;

    public MenuAdapter(List<MenuItem> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 1 : 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new EmptyMenuViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_main_menu_empty, parent, false));
        } else
            return new MenuViewHolder(
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.adapter_main_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only real items are bound, because placeholder holders have no views to fill and their
        // list entry is null.
        if (holder instanceof MenuViewHolder) {
            MenuViewHolder vh = (MenuViewHolder) holder;
            vh.bind(items.get(position));
        }
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(clickListener);
    }
}
