/*
 * Row holder for the compras list. As the adapter creates it, exactly one binding is non-null:
 * headerBinding for view type 0, itemBinding for every other type. v must be non-null.
 */
package app.inventory.adapter;

import android.view.View;

import app.databinding.InventoryHeaderBinding;
import app.databinding.PurchaseItemBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class InventoryViewHolder extends RecyclerView.ViewHolder {
    public final InventoryHeaderBinding headerBinding;
    public final PurchaseItemBinding itemBinding;

    public InventoryViewHolder(View v, InventoryHeaderBinding inventoryHeaderBinding, PurchaseItemBinding purchaseItemBinding) {
        super(v);
        Intrinsics.checkNotNullParameter(v, "v");
        this.headerBinding = inventoryHeaderBinding;
        this.itemBinding = purchaseItemBinding;
    }
}
