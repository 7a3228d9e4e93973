package app.inventory.adapter;

import android.view.View;

import app.databinding.BaseMenuItemBinding;

import r6.g_2;

import u1.a1_2;

/**
 * Holds the conductor row binding; the adapter passes that binding's d view as v.
 */
public final class ConductorViewHolder extends a1_2 {
    public final BaseMenuItemBinding binding;

    public ConductorViewHolder(View v, BaseMenuItemBinding baseMenuItemBinding) {
        super(v);
        g_2.e(v, "v");
        this.binding = baseMenuItemBinding;
    }
}
