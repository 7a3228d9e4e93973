/*
 * Binds one menu card's enabled state and background color from three plain fields and, for
 * purchased items, from a purchase-state LiveData obtained through the fragment's view model.
 * Assigning item, purchased or fragment marks nothing dirty, and setVariable accepts nothing, so a
 * pass needs invalidateAll, whose bit 0x20 falls in the 0x3B mask that executeBindings tests. A
 * change in the registered LiveData sets bit 0x1, which is also inside that mask.
 */
package app.databinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.BasicVehicleSkuViewModel;
import app.billing.ProductId;
import mx.com.garrevan.R;
import mx.com.garrevan.ui.MenuConductorFragment;
import mx.com.garrevan.adapters.MyCardView;

public final class MenuItemBinding
extends BaseMenuItemBinding
{
	public static final SparseIntArray sViewIds;

	static {
		sViewIds = new SparseIntArray();
		sViewIds.put( R.id.im_tvTitle, 1 );
		sViewIds.put( R.id.im_svgImage, 2 );
	}

	public long mDirtyFlags;

	/**
	 * Unlike the other bindings, this constructor maps no views and sets no dirty bits, so nothing
	 * is pending until invalidateAll runs.
	 */
	public MenuItemBinding( final View root, final MyCardView cardView, final ImageView imageView, final TextView textView ) {
		super( root, cardView, imageView, textView );
	}

	@Override
	public final boolean onFieldChange( final int localFieldId, final Object object, final int fieldId ) {
		// Local field 0 is the purchase-state LiveData; LiveData changes arrive with fieldId 0,
		// and returning true asks for a rebind.
		if ( localFieldId == 0 ) {
			final MutableLiveData data = ( MutableLiveData ) object;
			if ( fieldId == 0 ) {
				synchronized ( this ) {
					this.mDirtyFlags |= 0x1L;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public final void executeBindings() {
		long mDirtyFlags;
		synchronized ( this ) {
			// Copies and clears under the lock, so a change arriving mid-pass sets fresh bits and
			// schedules another pass instead of being lost.
			mDirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		final ProductId item = this.item;
		final MenuConductorFragment fragment = this.fragment;
		final Boolean purchased = this.purchased;
		final long freeBits = mDirtyFlags & 0x3BL;
		boolean enabled = false;
		boolean unboxBoolean;
		if ( freeBits != 0x0L ) {
			// A null purchased unboxes to false and is handled like a free item; true adds 0x880
			// so the purchase state below is read.
			unboxBoolean = safeUnbox( purchased );
			if ( freeBits != 0x0L ) {
				if ( unboxBoolean ) {
					mDirtyFlags |= 0x880L;
				}
				else {
					mDirtyFlags |= 0x440L;
				}
			}
		}
		else {
			unboxBoolean = false;
		}
		Boolean b = null;
		int purchasedColor;
		if ( ( 0x880L & mDirtyFlags ) != 0x0L ) {
			final String sku = ( item != null ) ? item.productType : null;
			LiveData state;
			if ( fragment != null ) {
				// Throws when sku is null, that is, when item or its productType is null while
				// fragment is set.
				Intrinsics.checkNotNullParameter( sku, "sku" );
				final BasicVehicleSkuViewModel viewModel = fragment.viewModel;
				Intrinsics.checkNotNull( viewModel );
				state = FlowLiveDataConversions.asLiveData( viewModel.repository.observeState( sku ) );
			}
			else {
				state = null;
			}
			// Re-registers field 0 on the LiveData just built; a null state unregisters it.
			this.updateLiveDataRegistration( 0, state );
			if ( state != null ) {
				b = ( Boolean ) state.getValue();
			}
			final long flagBits = 0x80L & mDirtyFlags;
			if ( flagBits != 0x0L ) {
				final boolean unboxBoolean2 = safeUnbox( b );
				if ( flagBits != 0x0L ) {
					if ( unboxBoolean2 ) {
						mDirtyFlags |= 0x200L;
					}
					else {
						mDirtyFlags |= 0x100L;
					}
				}
				purchasedColor = getColorFromResource( this.cardView, unboxBoolean2 ? R.color.fondoComprado : R.color.fondoNoComprado );
			}
			else {
				purchasedColor = 0;
			}
		}
		else {
			purchasedColor = 0;
		}
		final long bindBits = mDirtyFlags & 0x3BL;
		int color;
		if ( bindBits != 0x0L ) {
			// Example: purchased false gives the fondoGratis color and an enabled card; purchased
			// true with a state value of true gives fondoComprado and an enabled card, and with
			// false or null gives fondoNoComprado and a disabled card.
			color = !unboxBoolean ? getColorFromResource( this.cardView, R.color.fondoGratis ) : purchasedColor;
			enabled = unboxBoolean ? safeUnbox( b ) : true;
		}
		else {
			color = 0;
		}
		if ( bindBits != 0x0L ) {
			this.cardView.setEnabled( enabled );
			this.cardView.setBackground( new ColorDrawable( color ) );
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized ( this ) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 32L;
		}
		requestRebind();
	}
}
