/*
 * Abstract data binding for one menu card: final view fields plus the mutable item, purchased and
 * fragment fields that MenuItemBinding.executeBindings reads on each pass.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.billing.ProductId;
import mx.com.garrevan.ui.MenuConductorFragment;
import mx.com.garrevan.adapters.MyCardView;

public abstract class BaseMenuItemBinding
extends ViewDataBinding
{
	public final MyCardView cardView;

	public final ImageView iconView;

	public ProductId item;

	public Boolean purchased;

	public MenuConductorFragment fragment;

	public final TextView titleView;

	public BaseMenuItemBinding( final View root, final MyCardView cardView, final ImageView iconView, final TextView titleView ) {
		// One observed local field, the slot under which MenuItemBinding registers its
		// purchase-state LiveData as id 0.
		super( null, root, 1 );
		this.cardView = cardView;
		this.iconView = iconView;
		this.titleView = titleView;
	}
}
