/*
 * Wraps a LayoutAndTextHolder as a RecyclerView row, using its layout as the item view and keeping
 * the holder for binding.
 */
package app.inventory.adapter;

import app.databinding.LayoutAndTextHolder;

import androidx.recyclerview.widget.RecyclerView;

public final class ComprasItemAltViewHolder extends RecyclerView.ViewHolder {
    public final LayoutAndTextHolder binding;

    public ComprasItemAltViewHolder(LayoutAndTextHolder layoutAndTextHolder) {
        super(layoutAndTextHolder.layout);
        this.binding = layoutAndTextHolder;
    }
}
