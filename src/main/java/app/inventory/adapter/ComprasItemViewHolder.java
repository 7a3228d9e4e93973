package app.inventory.adapter;

import app.databinding.LayoutAndTextHolder;

import u1.a1_2;

/**
 * The root view and the binding come from the same holder object.
 */
public final class ComprasItemViewHolder extends a1_2 {
    public final LayoutAndTextHolder binding;

    public ComprasItemViewHolder(LayoutAndTextHolder layoutAndTextHolder) {
        super(layoutAndTextHolder.layout);
        this.binding = layoutAndTextHolder;
    }
}
