package app.inventory.adapter;

import android.view.View;

import app.databinding.InventoryHeaderBinding;
import app.databinding.PurchaseItemBinding;

import r6.g_2;

import u1.a1_2;

/**
 * Exactly one of the two bindings is non-null: InventoryAdapter passes the header binding for view
 * type 0 and the item binding for any other view type.
 */
public final class InventoryViewHolder extends a1_2 {
    public final InventoryHeaderBinding headerBinding;
    public final PurchaseItemBinding itemBinding;

    public InventoryViewHolder(View v, InventoryHeaderBinding inventoryHeaderBinding, PurchaseItemBinding purchaseItemBinding) {
        super(v);
        g_2.e(v, "v");
        this.headerBinding = inventoryHeaderBinding;
        this.itemBinding = purchaseItemBinding;
    }
}
