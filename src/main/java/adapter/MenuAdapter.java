/*
 * Shows a list of MenuEntry rows in a RecyclerView, each as a one-line text view that carries the
 * entry's title. getItemViewType separates headers from other entries. onBindViewHolder uses that
 * split to choose bold text with no click handler, or normal text with a listener aimed at the
 * menu.
 */
package adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.inventory.adapter.DaewooMenuTarget;
import app.inventory.adapter.MenuClickListener;
import menu.MenuEntry;
import menu.MenuHeader;
import mx.com.garrevan.DaewooSpecialFunctionsMenu;

/**
 * Rows of DaewooSpecialFunctionsMenu: headers in bold, items clickable through
 * MenuClickListener (kind 2, with the row's adapter position).
 */
public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<MenuEntry> items;
    public final DaewooSpecialFunctionsMenu menu;

    public MenuAdapter(List items, DaewooSpecialFunctionsMenu menu) {
        this.items = items;
        this.menu = menu;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a MenuHeader and 1 marks any other entry. onBindViewHolder compares against
        // 0, so the two values must stay in step.
        return items.get(position) instanceof MenuHeader ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same platform one-line layout, whose root is a TextView.
        // onBindViewHolder casts itemView to TextView and depends on that.
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new RecyclerView.ViewHolder(view) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(items.get(position).title);
        boolean header = getItemViewType(position) == 0;
        text.setTypeface(null, header ? Typeface.BOLD : Typeface.NORMAL);
        // Holders are recycled, so passing null matters: without it, a header reusing an item's
        // view would keep the old listener. The position is captured when the row is bound.
        text.setOnClickListener(header ? null : new MenuClickListener(position, 2, new DaewooMenuTarget(menu)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
