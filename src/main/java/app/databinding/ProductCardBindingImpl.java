/*
 * Colours and enables a product card from the purchased flag, the product and the hosting
 * fragment. executeBindings snapshots and clears dirtyFlags and treats the product as paid when
 * purchased is true. For a paid product it asks the fragment's view model repository whether the
 * product's sku is bought and watches that answer as LiveData in observable slot 0. A new LiveData
 * value reaches onFieldChange, which sets bit 0x1 and triggers another pass.
 */
package app.databinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.billing.FullVehicleSkuViewModel;
import app.billing.ProductId;
import mx.com.garrevan.R;
import mx.com.garrevan.ui.MenuDiagnosticoFragment;
import mx.com.garrevan.adapters.MyCardView;

public final class ProductCardBindingImpl extends ProductCardBinding {

    public static final SparseIntArray viewIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        (viewIds = sparseIntArray).put(R.id.im_tvTitle, 1);
        ProductCardBindingImpl.viewIds.put(R.id.im_svgImage, 2);
    }

    /**
     * Outside executeBindings only 0x1 (onFieldChange) and 0x20 (invalidateAll) are set. The
     * constructor leaves this at 0, so nothing is pending until one of them is set.
     */
    public long dirtyFlags;

    public ProductCardBindingImpl(final View view, final MyCardView myCardView, final ImageView imageView, final TextView textView) {
        super(view, myCardView, imageView, textView);
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final Boolean purchased = this.purchased;
        final ProductId product = this.product;
        final MenuDiagnosticoFragment fragment = this.fragment;
        // 0x3D keeps bits 0x1, 0x4, 0x8, 0x10 and 0x20. E.g. after invalidateAll the flags are
        // 0x20, and 0x20 & 0x3D = 0x20, so the card is rebound.
        final long changedFlags = flags & 0x3DL;
        boolean enabled = false;
        boolean paid;
        if (changedFlags != 0L) {
            // A null purchased unboxes to false, so the product is then treated as free.
            paid = ViewDataBinding.safeUnbox(purchased);
            if (changedFlags != 0L) {
                if (paid) {
                    // 0x80 steers the paid branch and the colour lookup below. Every bit from 0x40
                    // to 0x800 lies outside 0x3D, so viewFlags later equals changedFlags.
                    flags |= 0x880L;
                } else {
                    flags |= 0x440L;
                }
            }
        } else {
            paid = false;
        }
        Boolean skuPurchased = null;
        int purchasedColor;
        // The live purchase state of the sku is only read for paid products
        if ((flags & 0x880L) != 0L) {
            String sku;
            if (product != null) {
                sku = product.productType;
            } else {
                sku = null;
            }
            LiveData observableValue;
            if (fragment != null) {
                final FullVehicleSkuViewModel viewModel = fragment.viewModel;
                observableValue = FlowLiveDataConversions.asLiveData(viewModel.repository.isPurchased(sku));
            } else {
                observableValue = null;
            }
            // Registers the LiveData in slot 0, replacing any earlier one, so its later values
            // come back through onFieldChange; passing null clears the slot when there is no
            // fragment.
            this.updateLiveDataRegistration(0, observableValue);
            if (observableValue != null) {
                // If the LiveData holds no value yet, getValue gives null, which unboxes to false.
                // The card then gets fondoNoComprado and stays disabled until a value arrives and
                // triggers a rebind.
                skuPurchased = (Boolean) observableValue.getValue();
            }
            final long colorFlags = flags & 0x80L;
            if (colorFlags != 0L) {
                final boolean safeUnbox = ViewDataBinding.safeUnbox(skuPurchased);
                if (colorFlags != 0L) {
                    flags |= (safeUnbox ? 512L : 256L);
                }
                purchasedColor = ViewDataBinding.getColorFromResource(this.card, safeUnbox ? R.color.fondoComprado : R.color.fondoNoComprado);
            } else {
                purchasedColor = 0;
            }
        } else {
            purchasedColor = 0;
        }
        final long viewFlags = flags & 0x3DL;
        int backgroundColor;
        if (viewFlags != 0L) {
            // Free products always use the free color and stay enabled
            backgroundColor = paid ? purchasedColor : ViewDataBinding.getColorFromResource(this.card, R.color.fondoGratis);
            // A paid product is enabled only when the repository reports its sku as bought.
            enabled = paid ? ViewDataBinding.safeUnbox(skuPurchased) : true;
        } else {
            backgroundColor = 0;
        }
        if (viewFlags != 0L) {
            this.card.setEnabled(enabled);
            this.card.setBackground(new ColorDrawable(backgroundColor));
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Only slot 0 with field id 0 counts. Setting 0x1 and returning true lets the base class
        // schedule a new executeBindings.
        if (n == 0) {
            if (n2 == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                    return true;
                }
            }
        }
        return false;
    }


	/**
	 * Refuses every id. purchased, product and fragment are assigned as fields and mark nothing
	 * dirty, so invalidateAll must follow for them to take effect.
	 */
	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 32L;
		}
		requestRebind();
	}
}
