package app.inventory.adapter;

import android.view.View;

import app.databinding.ProductCardBinding;

import r6.g_2;

import u1.a1_2;

/**
 * Holds the diagnostico card binding; the adapter passes that binding's d view as v.
 */
public final class DiagnosticoViewHolder extends a1_2 {
    public final ProductCardBinding binding;

    public DiagnosticoViewHolder(View v, ProductCardBinding productCardBinding) {
        super(v);
        g_2.e(v, "v");
        this.binding = productCardBinding;
    }
}
