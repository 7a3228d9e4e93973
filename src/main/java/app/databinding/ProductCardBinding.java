/*
 * Exposes a product card's card view, image and title. It also has three public fields, purchased,
 * product and fragment, which the concrete binding reads when it colours and enables the card.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.billing.ProductId;
import mx.com.garrevan.ui.MenuDiagnosticoFragment;
import mx.com.garrevan.adapters.MyCardView;

public abstract class ProductCardBinding extends ViewDataBinding {

    public final MyCardView card;
    public final ImageView image;
    public final TextView title;
    public Boolean purchased;
    public ProductId product;

    public MenuDiagnosticoFragment fragment;

    public ProductCardBinding(final View view, final MyCardView card, final ImageView imageView, final TextView title) {
        // Reserves one observable slot, which the concrete binding uses to watch the purchase
        // state.
        super(null, view, 1);
        this.card = card;
        this.image = imageView;
        this.title = title;
    }
}
