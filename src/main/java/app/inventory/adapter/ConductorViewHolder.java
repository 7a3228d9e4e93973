/*
 * Row holder for the conductor menu: the adapter passes the inflated binding's root as v and fills
 * binding in bindConductorItem; v must be non-null.
 */
package app.inventory.adapter;

import android.view.View;

import app.databinding.BaseMenuItemBinding;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

public final class ConductorViewHolder extends RecyclerView.ViewHolder {
    public final BaseMenuItemBinding binding;

    public ConductorViewHolder(View v, BaseMenuItemBinding baseMenuItemBinding) {
        super(v);
        Intrinsics.checkNotNullParameter(v, "v");
        this.binding = baseMenuItemBinding;
    }
}
