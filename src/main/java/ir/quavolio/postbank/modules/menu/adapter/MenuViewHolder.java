/*
 * Holds the title, icon and line views of one menu row and fills them from a menu item.
 */
package ir.quavolio.postbank.modules.menu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ir.quavolio.postbank.R;
import ir.quavolio.postbank.modules.menu.model.MenuItem;

public class MenuViewHolder extends RecyclerView.ViewHolder {
    protected TextView titleView;
    protected View lineView;
    protected ImageView imageView;

    public MenuViewHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Views are looked up once per holder, so rebinding a recycled row does no further searches.
     */
    private void bindViews(View itemView) {
        titleView = (TextView) itemView.findViewById(R.id.txt_title);
        lineView = itemView.findViewById(R.id.line);
        imageView = (ImageView) itemView.findViewById(R.id.imgItem);
    }

    /**
     * The item must be non-null. Its background and icon values are used as resource ids, so they
     * must name existing resources.
     */
    public void bind(MenuItem menuItem) {
        lineView.setBackgroundResource(menuItem.getBackgroundRes());
        titleView.setText(menuItem.getTitle());
        imageView.setImageResource(menuItem.getIconRes());
    }
}
