/*
 * Row holder for the diagnostico menu: the adapter passes the inflated product card's root as v
 * and fills binding for mode 2 rows; v must be non-null.
 */
package app.inventory.adapter;

import android.view.View;

import app.databinding.ProductCardBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class DiagnosticoViewHolder extends RecyclerView.ViewHolder {
    public final ProductCardBinding binding;

    public DiagnosticoViewHolder(View v, ProductCardBinding productCardBinding) {
        super(v);
        Intrinsics.checkNotNullParameter(v, "v");
        this.binding = productCardBinding;
    }
}
