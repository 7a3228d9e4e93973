package app.inventory.adapter;

import app.databinding.LayoutAndTextHolder;

import u1.a1_2;

/**
 * Same shape as ComprasItemViewHolder; the root view is the holder's layout.
 */
public final class ComprasItemAltViewHolder extends a1_2 {
    public final LayoutAndTextHolder binding;

    public ComprasItemAltViewHolder(LayoutAndTextHolder layoutAndTextHolder) {
        super(layoutAndTextHolder.layout);
        this.binding = layoutAndTextHolder;
    }
}
