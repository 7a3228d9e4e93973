/*
 * Wraps a LayoutAndTextHolder as a RecyclerView row: its layout becomes the item view, and the
 * holder stays reachable as binding.
 */
package app.inventory.adapter;

import app.databinding.LayoutAndTextHolder;

import androidx.recyclerview.widget.RecyclerView;

public final class ComprasItemViewHolder extends RecyclerView.ViewHolder {
    public final LayoutAndTextHolder binding;

    public ComprasItemViewHolder(LayoutAndTextHolder layoutAndTextHolder) {
        super(layoutAndTextHolder.layout);
        this.binding = layoutAndTextHolder;
    }
}
