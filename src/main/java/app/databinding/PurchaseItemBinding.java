/*
 * Binds one purchasable package card, setting its title, description, price, icon and enabled
 * state from the item's LiveData fields, the fragment's view model and the sku field. Four
 * LiveData sources are observed as local fields 0 to 3 (price, description, purchasability,
 * title), and a change in field n sets bit 1 << n; bit 0x80 from the constructor or invalidateAll
 * falls in every mask. executeBindings first gathers values, then substitutes resource
 * placeholders for missing ones, then writes only the views whose masks matched.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.databinding.adapters.TextViewBindingAdapter;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import app.billing.NavEntry;
import app.billing.VehicleSkuViewModel;
import app.navigation.ClickListener;
import inapp.InAppRepository;
import inapp.ProductConverter;
import mx.com.garrevan.ComprasFragment;
import mx.com.garrevan.ComprasObserver;
import mx.com.garrevan.R;

public final class PurchaseItemBinding
extends ViewDataBinding
{
	/**
	 * Created once in the constructor and reattached to the card whenever the enabled state is
	 * rebound.
	 */
	public final ClickListener clickCallback;

	public final CardView cardView;

	public final AppCompatTextView descriptionText;

	public final AppCompatImageView iconView;

	public long mDirtyFlags;

	/**
	 * Assigning item, fragment or sku sets no dirty bit, and setVariable accepts nothing, so after
	 * a change a pass needs invalidateAll.
	 */
	public NavEntry item;

	public ComprasFragment fragment;

	public final AppCompatTextView priceText;

	public String sku;

	public final AppCompatTextView titleText;

	public PurchaseItemBinding( final View root ) {
		// With no id map, mapBindings finds the five views by their binding tags, with the root
		// card in slot 0.
		this( root, mapBindings( null, root, 5, null, null ) );
	}

	private PurchaseItemBinding( final View root, final Object[] bindings ) {
		// Four observed local fields, matching the registration ids 0 to 3 used in
		// executeBindings.
		super( null, root, 4 );
		this.cardView = ( CardView ) bindings[ 0 ];
		this.descriptionText = ( AppCompatTextView ) bindings[ 4 ];
		this.iconView = ( AppCompatImageView ) bindings[ 3 ];
		this.priceText = ( AppCompatTextView ) bindings[ 1 ];
		this.titleText = ( AppCompatTextView ) bindings[ 2 ];
		this.mDirtyFlags = -1L;
		this.cardView.setTag( null );
		this.descriptionText.setTag( null );
		this.iconView.setTag( null );
		this.priceText.setTag( null );
		this.titleText.setTag( null );
		this.setRootTag( root );
		this.clickCallback = new ClickListener( 9, this );
		synchronized ( this ) {
			// 0x80 is also the bit invalidateAll sets; it falls inside every mask, so the first
			// pass fills all views.
			this.mDirtyFlags = 128L;
		}
		this.requestRebind();
	}

	@Override
	public final void executeBindings() {
		long mDirtyFlags;
		synchronized ( this ) {
			// Copies and clears under the lock, so a change arriving mid-pass sets new bits and
			// triggers another pass.
			mDirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		final String sku = this.sku;
		final NavEntry item = this.item;
		final ComprasFragment fragment = this.fragment;
		CharSequence title = null;
		String description;
		boolean descriptionMissing;
		String itemSku;
		boolean priceMissing;
		String price;
		final Drawable icon;
		// Each mask selects the views whose inputs changed since the last pass.
		if ( ( 0xE7L & mDirtyFlags ) != 0x0L ) {
			// 0xA1 covers bit 0 (the price LiveData changed) plus bits 5 and 7; for example, flags
			// of 0x1 recompute only the price, while 0x80 recomputes everything.
			final long priceBits = mDirtyFlags & 0xA1L;
			if ( priceBits != 0x0L ) {
				LiveData priceData;
				if ( item != null ) {
					priceData = ( LiveData ) item.holder;
				}
				else {
					priceData = null;
				}
				// Field 0 follows item.holder; with no item it is unregistered, and the price
				// counts as missing.
				this.updateLiveDataRegistration( 0, priceData );
				if ( priceData != null ) {
					price = ( String ) priceData.getValue();
				}
				else {
					price = null;
				}
				priceMissing = price == null;
				if ( priceBits != 0x0L ) {
					mDirtyFlags |= priceMissing ? 0x2000L : 0x1000L;
				}
			}
			else {
				priceMissing = false;
				price = null;
			}
			// 0xA2 is the same test for bit 1, the description LiveData taken from item.node.
			final long descriptionBits = mDirtyFlags & 0xA2L;
			if ( descriptionBits != 0x0L ) {
				LiveData descriptionData;
				if ( item != null ) {
					descriptionData = ( LiveData ) item.node;
				}
				else {
					descriptionData = null;
				}
				this.updateLiveDataRegistration( 1, descriptionData );
				if ( descriptionData != null ) {
					description = ( String ) descriptionData.getValue();
				}
				else {
					description = null;
				}
				descriptionMissing = description == null;
				if ( descriptionBits != 0x0L ) {
					mDirtyFlags |= descriptionMissing ? 0x800L : 0x400L;
				}
			}
			else {
				descriptionMissing = false;
				description = null;
			}
			// The icon is recomputed only when bit 5 or 7 is set, since no observed field feeds
			// it; its drawable resource id is item.destinationId.
			if ( ( mDirtyFlags & 0xA0L ) != 0x0L ) {
				final int destinationId = item != null ? item.destinationId : 0;
				icon = this.getRoot().getContext().getDrawable( destinationId );
			}
			else {
				icon = null;
			}
			// item.id, not the sku field, selects the package whose purchasability is checked
			// below.
			if ( ( mDirtyFlags & 0xE4L ) != 0x0L && item != null ) {
				itemSku = ( String ) item.id;
			}
			else {
				itemSku = null;
			}
		}
		else {
			descriptionMissing = false;
			priceMissing = false;
			itemSku = null;
			description = null;
			icon = null;
			price = null;
		}
		boolean enabled;
		boolean titleMissing;
		if ( ( mDirtyFlags & 0xFCL ) != 0x0L ) {
			if ( ( mDirtyFlags & 0xE4L ) != 0x0L ) {
				LiveData purchasable;
				if ( fragment != null ) {
					// Throws when fragment is set but item is null, because itemSku is then null.
					Intrinsics.checkNotNullParameter( itemSku, "sku" );
					final VehicleSkuViewModel viewModel = fragment.viewModel;
					Intrinsics.checkNotNull( viewModel );
					final InAppRepository repository = viewModel.repository;
					repository.getClass();
					// Buyable while Play has sent the package's details and it is not bought yet.
					purchasable = FlowLiveDataConversions.asLiveData( repository.canPurchase( itemSku ) );
				}
				else {
					purchasable = null;
				}
				this.updateLiveDataRegistration( 2, purchasable );
				// An absent LiveData or a null value unboxes to false, which leaves the card
				// disabled and not clickable.
				enabled = safeUnbox( purchasable != null ? ( Boolean ) purchasable.getValue() : null );
			}
			else {
				enabled = false;
			}
			// 0xD8 covers bit 3 (the title mediator changed) plus bits 4, 6 and 7.
			final long titleBits = mDirtyFlags & 0xD8L;
			if ( titleBits != 0x0L ) {
				MediatorLiveData subtitle;
				if ( fragment != null ) {
					// The title path uses the sku field, which must be non-null whenever fragment
					// is set, or this check throws.
					Intrinsics.checkNotNullParameter( sku, "sku" );
					final VehicleSkuViewModel viewModel2 = fragment.viewModel;
					Intrinsics.checkNotNull( viewModel2 );
					final InAppRepository repository2 = viewModel2.repository;
					Intrinsics.checkNotNullParameter( repository2, "iar" );
					final LiveData product = FlowLiveDataConversions.asLiveData( repository2.observeProduct( sku ) );
					FlowLiveDataConversions.asLiveData( repository2.observeDetails( sku ) );
					FlowLiveDataConversions.asLiveData( new ProductConverter( repository2.observeDetails( sku ), 1 ) );
					final Object iconId = VehicleSkuViewModel.iconMap.get( sku );
					// sku must be a key of iconMap, since checkNotNull throws on a missing value.
					Intrinsics.checkNotNull( iconId );
					( ( Number ) iconId ).intValue();
					final VehicleSkuViewModel viewModel3 = fragment.viewModel;
					Intrinsics.checkNotNull( viewModel3 );
					final LiveData state = FlowLiveDataConversions.asLiveData( viewModel3.repository.observeState( sku ) );
					// A fresh mediator is built on every pass that touches the title; its value is
					// null until one of the two ComprasObserver sources posts, and null leads to
					// the not-found title.
					subtitle = new MediatorLiveData();
					subtitle.addSource( product, new ComprasObserver( fragment, subtitle, product, state, sku, 0 ) );
					subtitle.addSource( state, new ComprasObserver( fragment, subtitle, product, state, sku, 1 ) );
				}
				else {
					subtitle = null;
				}
				this.updateLiveDataRegistration( 3, subtitle );
				if ( subtitle != null ) {
					title = ( CharSequence ) subtitle.getValue();
				}
				else {
					title = null;
				}
				titleMissing = title == null;
				// Bit 0x200 in the local copy marks a missing title and is read below to format
				// the fallback text with the sku.
				if ( titleBits != 0x0L ) {
					if ( titleMissing ) {
						mDirtyFlags |= 0x200L;
					}
					else {
						mDirtyFlags |= 0x100L;
					}
				}
			}
			else {
				titleMissing = false;
				title = null;
			}
		}
		else {
			enabled = false;
			titleMissing = false;
		}
		final String notFoundTitle = ( mDirtyFlags & 0x200L ) != 0x0L
				? this.titleText.getResources().getString( R.string.debug_title_not_found, sku )
				: null;
		final long descriptionFlags = mDirtyFlags & 0xA2L;
		if ( descriptionFlags != 0x0L ) {
			// A missing description becomes the debug_description_not_found string; otherwise the
			// LiveData text is kept.
			if ( descriptionMissing ) {
				description = this.descriptionText.getResources().getString( R.string.debug_description_not_found );
			}
		}
		else {
			description = null;
		}
		final long priceFlags = mDirtyFlags & 0xA1L;
		// Example: with bit 0 set and a null price, the view shows debug_price_not_found; a
		// non-null price is shown as is.
		final String priceValue = priceFlags != 0x0L
				? priceMissing ? this.priceText.getResources().getString( R.string.debug_price_not_found ) : price
				: null;
		final long titleFlags = mDirtyFlags & 0xD8L;
		if ( titleFlags != 0x0L ) {
			if ( titleMissing ) {
				title = notFoundTitle;
			}
		}
		else {
			title = null;
		}
		// Enabled and clickable both follow the purchasability value, and the listener is attached
		// in the same step.
		if ( ( mDirtyFlags & 0xE4L ) != 0x0L ) {
			this.cardView.setEnabled( enabled );
			final CardView cardView = this.cardView;
			cardView.setOnClickListener( this.clickCallback );
			cardView.setClickable( enabled );
		}
		if ( descriptionFlags != 0x0L ) {
			TextViewBindingAdapter.setText( this.descriptionText, description );
		}
		if ( ( mDirtyFlags & 0xA0L ) != 0x0L ) {
			this.iconView.setImageDrawable( icon );
		}
		if ( priceFlags != 0x0L ) {
			TextViewBindingAdapter.setText( this.priceText, priceValue );
		}
		if ( titleFlags != 0x0L ) {
			TextViewBindingAdapter.setText( this.titleText, title );
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized ( this ) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public final boolean onFieldChange( final int i, final Object o, final int j ) {
		// Field index i maps to dirty bit 1 << i (0 price, 1 description, 2 purchasability, 3
		// title); LiveData listeners report fieldId 0, and true asks for a rebind.
		if ( i != 0 ) {
			if ( i != 1 ) {
				if ( i != 2 ) {
					if ( i == 3 ) {
						final MutableLiveData data = ( MutableLiveData ) o;
						if ( j == 0 ) {
							synchronized ( this ) {
								this.mDirtyFlags |= 0x8L;
								return true;
							}
						}
					}
				}
				else {
					final MutableLiveData data = ( MutableLiveData ) o;
					if ( j == 0 ) {
						synchronized ( this ) {
							this.mDirtyFlags |= 0x4L;
							return true;
						}
					}
				}
			}
			else {
				final MutableLiveData data = ( MutableLiveData ) o;
				if ( j == 0 ) {
					synchronized ( this ) {
						this.mDirtyFlags |= 0x2L;
						return true;
					}
				}
			}
		}
		else {
			final MutableLiveData data = ( MutableLiveData ) o;
			if ( j == 0 ) {
				synchronized ( this ) {
					this.mDirtyFlags |= 0x1L;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x80 reruns every section, including rebuilding the LiveData sources and registering
			// them again.
			mDirtyFlags = 128L;
		}
		requestRebind();
	}
}
