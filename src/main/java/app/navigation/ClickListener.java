package app.navigation;

import android.view.View;

import app.databinding.PurchaseItemBinding;
import dialog.PurchaseDialog;
import mx.com.garrevan.ComprasFragment;

/**
 * Click callback of a purchase card (inventory_item, PurchaseItemBinding). Kind 9, the only one
 * the card uses, asks to buy the card's product: it opens PurchaseDialog for the card's sku,
 * whose buy button starts Play's purchase flow.
 */
public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        PurchaseItemBinding binding = (PurchaseItemBinding) this.target;
        ComprasFragment fragment = binding.fragment;
        // A card not yet bound to its fragment has nothing to buy from.
        if (fragment == null || binding.sku == null) {
            return;
        }
        PurchaseDialog dialog = new PurchaseDialog(fragment.requireContext());
        dialog.sku = binding.sku;
        dialog.fragment = fragment;
        dialog.show();
    }
}
