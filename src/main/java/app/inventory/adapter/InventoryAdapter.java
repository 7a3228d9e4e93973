package app.inventory.adapter;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.billing.BasicVehicleSkuViewModel;
import app.billing.FullVehicleSkuViewModel;
import app.billing.NavEntry;
import app.billing.ProductId;
import app.billing.VehicleSkuViewModel;
import app.databinding.BaseMenuItemBinding;
import app.databinding.InventoryHeaderBinding;
import app.databinding.MenuItemBinding;
import app.databinding.ProductCardBinding;
import app.databinding.ProductCardBindingImpl;
import app.databinding.PurchaseItemBinding;

import d1.y_2;

import g1.w0;

import java.util.ArrayList;
import java.util.List;

import mx.com.garrevan.ComprasFragment;
import mx.com.garrevan.R;
import mx.com.garrevan.ui.MenuConductorFragment;
import mx.com.garrevan.ui.MenuDiagnosticoFragment;

import r6.g_2;

import u1.a1_2;
import u1.c0_2;

import v0.c_2;

/**
 * One adapter class serves three lists, and the constructor used fixes viewType. Each bind or
 * create call casts list entries, holders, view model and fragment to that mode's types, so mixing
 * types throws ClassCastException.
 */
public final class InventoryAdapter extends c0_2 {
    public final y_2 fragment;
    public final List inventoryList;
    public final w0 viewModel;
    // Selects the list this adapter shows: 0 compras, 1 conductor menu, 2 diagnostico menu.
    public final int viewType;

    /**
     * Binds a conductor menu row. The click index comes from the fragment's items list, not from
     * position. An item missing from that list gets -1, which no MenuClickListener branch handles.
     * Equal duplicates all get the index of the first match.
     */
    private final void bindConductorItem(a1_2 holder, int position) {
        ConductorViewHolder conductorViewHolder = (ConductorViewHolder) holder;
        MenuConductorItem item = (MenuConductorItem) this.inventoryList.get(position);
        BasicVehicleSkuViewModel viewModel = (BasicVehicleSkuViewModel) this.viewModel;
        MenuConductorFragment menuConductorFragment = (MenuConductorFragment) this.fragment;
        g_2.e(item, "item");
        g_2.e(viewModel, "menuConductorViewModel");
        g_2.e(menuConductorFragment, "menuConductorFragment");
        int index = menuConductorFragment.items.indexOf(item);
        conductorViewHolder.binding.titleView.setText(item.itemTitle);
        if (item.isBuyable) {
            BaseMenuItemBinding baseMenuItemBinding = conductorViewHolder.binding;
            ProductId productId = new ProductId(item.sku.toString(), viewModel.repository, 0);
            MenuItemBinding menuItemBinding = (MenuItemBinding) baseMenuItemBinding;
            menuItemBinding.item = productId;
            // The dirty-bit OR is a read-modify-write, so it runs under the binding's own lock to
            // keep bits set by another thread from being lost.
            synchronized (menuItemBinding) {
                menuItemBinding.mDirtyFlags |= 2L;
            }
            menuItemBinding.z(11);
            menuItemBinding.P();
        }
        conductorViewHolder.binding.iconView.setImageResource(item.idImage);
        BaseMenuItemBinding baseMenuItemBinding2 = conductorViewHolder.binding;
        Boolean bool = item.isBuyable;
        MenuItemBinding menuItemBinding2 = (MenuItemBinding) baseMenuItemBinding2;
        menuItemBinding2.purchased = bool;
        synchronized (menuItemBinding2) {
            menuItemBinding2.mDirtyFlags |= 0x10L;
        }
        menuItemBinding2.z(3);
        menuItemBinding2.P();
        MenuItemBinding menuItemBinding3 = (MenuItemBinding) conductorViewHolder.binding;
        menuItemBinding3.fragment = menuConductorFragment;
        synchronized (menuItemBinding3) {
            menuItemBinding3.mDirtyFlags |= 8L;
        }
        menuItemBinding3.z(5);
        menuItemBinding3.P();
        // Kind 0 goes to the disabled-click listener and kind 1 to the normal one.
        // MenuClickListener chooses its branch by that kind.
        conductorViewHolder.binding.cardView.setOnDisableClickListener(new MenuClickListener(index, 0, menuConductorFragment));
        conductorViewHolder.binding.cardView.setOnClickListener(new MenuClickListener(index, 1, menuConductorFragment));
        mx.com.garrevan.R(menuConductorFragment);
        conductorViewHolder.binding.I();
    }

    /**
     * Binds a compras row. A viewType 0 row on a holder with no header binding falls through to
     * the item path. A holder with neither binding is left unbound.
     */
    private final void bindInventoryItem(a1_2 holder, int position) {
        InventoryViewHolder inventoryViewHolder = (InventoryViewHolder) holder;
        InventoryItem inventoryItem = (InventoryItem) this.inventoryList.get(position);
        VehicleSkuViewModel vehicleSkuViewModel = (VehicleSkuViewModel) this.viewModel;
        ComprasFragment comprasFragment = (ComprasFragment) this.fragment;
        g_2.e(inventoryItem, "item");
        g_2.e(vehicleSkuViewModel, "comprasViewModel");
        if (inventoryItem.viewType == 0) {
            InventoryHeaderBinding header = inventoryViewHolder.headerBinding;
            if (header != null) {
                header.textView.setText(inventoryItem.titleOrSku);
                // LinkMovementMethod makes link spans in the text respond to taps.
                inventoryViewHolder.headerBinding.textView.setMovementMethod(LinkMovementMethod.getInstance());
                mx.com.garrevan.R(comprasFragment);
                inventoryViewHolder.headerBinding.I();
                return;
            }
        }
        PurchaseItemBinding item = inventoryViewHolder.itemBinding;
        if (item != null) {
            item.sku = inventoryItem.titleOrSku.toString();
            synchronized (item) {
                item.mDirtyFlags |= 0x10L;
            }
            item.z(10);
            item.P();
            PurchaseItemBinding item3 = inventoryViewHolder.itemBinding;
            String sku = inventoryItem.titleOrSku.toString();
            // The NavEntry is built from the same sku string that was written to the binding just
            // above.
            item3.item = new NavEntry(sku, vehicleSkuViewModel.repository);
            synchronized (item3) {
                item3.mDirtyFlags |= 0x20L;
            }
            item3.z(11);
            item3.P();
            inventoryViewHolder.itemBinding.textView.setMovementMethod(LinkMovementMethod.getInstance());
            PurchaseItemBinding item5 = inventoryViewHolder.itemBinding;
            item5.fragment = comprasFragment;
            synchronized (item5) {
                item5.mDirtyFlags |= 0x40L;
            }
            item5.z(1);
            item5.P();
            mx.com.garrevan.R(comprasFragment);
            inventoryViewHolder.itemBinding.I();
        }
    }

    /**
     * Every mode reports the whole list size; each case returns the same value.
     */
    @Override
    public final int a() {
        switch (this.viewType) {
            case 0:
                return this.inventoryList.size();
            case 1:
                return this.inventoryList.size();
            default:
                return this.inventoryList.size();
        }
    }

    /**
     * Only compras mode has per-row view types, taken from each InventoryItem. The other modes use
     * the superclass value, so f ignores its viewType argument there.
     */
    @Override
    public int c(int position) {
        switch (this.viewType) {
            case 0:
                return ((InventoryItem) this.inventoryList.get(position)).viewType;
            default:
                return super.c(position);
        }
    }

    /**
     * This dispatches on the adapter mode, not on the row's view type.
     */
    @Override
    public final void e(a1_2 holder, int position) {
        switch (this.viewType) {
            case 0:
                bindInventoryItem(holder, position);
                return;
            case 1:
                bindConductorItem(holder, position);
                return;
            default:
                DiagnosticoViewHolder diagnosticoViewHolder = (DiagnosticoViewHolder) holder;
                DiagnosticoItem item = (DiagnosticoItem) this.inventoryList.get(position);
                FullVehicleSkuViewModel viewModel = (FullVehicleSkuViewModel) this.viewModel;
                MenuDiagnosticoFragment menuDiagnosticoFragment = (MenuDiagnosticoFragment) this.fragment;
                g_2.e(item, "item");
                g_2.e(viewModel, "menuDiagnosticoViewModel");
                g_2.e(menuDiagnosticoFragment, "menuDiagnosticoFragment");
                // As in the conductor path, an item missing from the fragment's items gives -1,
                // and DiagnosticoClickListener does nothing for -1.
                int index = menuDiagnosticoFragment.items.indexOf(item);
                diagnosticoViewHolder.binding.title.setText(item.itemTitle);
                if (item.isBuyable) {
                    ProductCardBinding productCardBinding = diagnosticoViewHolder.binding;
                    ProductId productId = new ProductId(item.sku.toString(), viewModel.repository, 1);
                    ProductCardBindingImpl productCardBinding2 = (ProductCardBindingImpl) productCardBinding;
                    productCardBinding2.product = productId;
                    synchronized (productCardBinding2) {
                        productCardBinding2.dirtyFlags |= 8L;
                    }
                    productCardBinding2.z(12);
                    productCardBinding2.P();
                }
                diagnosticoViewHolder.binding.image.setImageResource(item.idImage);
                ProductCardBinding productCardBinding3 = diagnosticoViewHolder.binding;
                Boolean bool = item.isBuyable;
                ProductCardBindingImpl productCardBinding4 = (ProductCardBindingImpl) productCardBinding3;
                productCardBinding4.purchased = bool;
                synchronized (productCardBinding4) {
                    productCardBinding4.dirtyFlags |= 4L;
                }
                productCardBinding4.z(4);
                productCardBinding4.P();
                ProductCardBindingImpl productCardBinding5 = (ProductCardBindingImpl) diagnosticoViewHolder.binding;
                productCardBinding5.fragment = menuDiagnosticoFragment;
                synchronized (productCardBinding5) {
                    productCardBinding5.dirtyFlags |= 0x10L;
                }
                productCardBinding5.z(7);
                productCardBinding5.P();
                diagnosticoViewHolder.binding.card.setOnDisableClickListener(new DiagnosticoClickListener(menuDiagnosticoFragment, index, 0));
                diagnosticoViewHolder.binding.card.setOnClickListener(new DiagnosticoClickListener(menuDiagnosticoFragment, index, 1));
                mx.com.garrevan.R(menuDiagnosticoFragment);
                diagnosticoViewHolder.binding.I();
                return;
        }
    }

    /**
     * In compras mode, view type 0 inflates inventory_header and any other value inflates
     * inventory_item. The unused binding stays null, and the bind code relies on that null to
     * choose its path.
     */
    @Override
    public final a1_2 f(ViewGroup parent, int viewType) {
        int mode = this.viewType;
        if (mode == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            InventoryHeaderBinding headerBinding = null;
            PurchaseItemBinding itemBinding = null;
            View v = viewType == 0 ? (headerBinding = (InventoryHeaderBinding) c_2.b(R.layout.inventory_header, inflater, parent)).d : (itemBinding = (PurchaseItemBinding) c_2.b(R.layout.inventory_item, inflater, parent)).d;
            return new InventoryViewHolder(v, headerBinding, itemBinding);
        }
        if (mode == 1) {
            BaseMenuItemBinding binding = (BaseMenuItemBinding) c_2.b(R.layout.item_menu_conductor, LayoutInflater.from(parent.getContext()), parent);
            return new ConductorViewHolder(binding.d, binding);
        }
        ProductCardBinding binding2 = (ProductCardBinding) c_2.b(R.layout.item_menu_diagnostico, LayoutInflater.from(parent.getContext()), parent);
        return new DiagnosticoViewHolder(binding2.d, binding2);
    }

    /**
     * Diagnostico mode (2). The list is stored by reference, not copied, so later changes the
     * caller makes show up in size and binding.
     */
    public InventoryAdapter(ArrayList inventoryList, FullVehicleSkuViewModel viewModel, MenuDiagnosticoFragment fragment) {
        this.viewType = 2;
        g_2.e(inventoryList, "inventoryList");
        g_2.e(viewModel, "menuDiagnosticoViewModel");
        this.inventoryList = inventoryList;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    /**
     * Conductor mode (1). The list is stored by reference, as in the other constructors.
     */
    public InventoryAdapter(ArrayList inventoryList, BasicVehicleSkuViewModel viewModel, MenuConductorFragment fragment) {
        this.viewType = 1;
        g_2.e(inventoryList, "inventoryList");
        g_2.e(viewModel, "menuConductorViewModel");
        this.inventoryList = inventoryList;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    /**
     * Compras mode (0). The list is stored by reference, as in the other constructors.
     */
    public InventoryAdapter(ArrayList inventoryList, VehicleSkuViewModel viewModel, ComprasFragment fragment) {
        this.viewType = 0;
        g_2.e(inventoryList, "inventoryList");
        g_2.e(viewModel, "comprasViewModel");
        this.inventoryList = inventoryList;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }
}
