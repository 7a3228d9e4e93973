/*
 * Backs three RecyclerView lists with one adapter class, taking its mode from whichever
 * constructor ran: 0 for ComprasFragment with VehicleSkuViewModel, 1 for MenuConductorFragment
 * with BasicVehicleSkuViewModel, 2 for MenuDiagnosticoFragment with FullVehicleSkuViewModel.
 * onCreateViewHolder inflates the layout and holder for that mode. onBindViewHolder casts the
 * shared list, view model and fragment back to the mode's types and fills the data binding. For
 * menus it also attaches click listeners carrying the item's index in the fragment's own items
 * list. Elements must match the mode (InventoryItem, MenuConductorItem or DiagnosticoItem), or
 * binding throws ClassCastException.
 */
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

import androidx.fragment.app.Fragment;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import mx.com.garrevan.ComprasFragment;
import mx.com.garrevan.R;
import mx.com.garrevan.ui.MenuConductorFragment;
import mx.com.garrevan.ui.MenuDiagnosticoFragment;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingUtil;

public final class InventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held as Fragment and cast per mode; the constructors do not null-check it, the two menu bind
     * paths do, and the compras path does not.
     */
    public final Fragment fragment;
    /**
     * Raw list whose element type depends on the mode; the adapter only reads it, by adapter
     * position.
     */
    public final List inventoryList;
    /**
     * Cast per mode so its repository field can feed ProductId or NavEntry.
     */
    public final ViewModel viewModel;
    // Selects the list this adapter shows: 0 compras, 1 conductor menu, 2 diagnostico menu.
    public final int viewType;

    private final void bindConductorItem(RecyclerView.ViewHolder holder, int position) {
        ConductorViewHolder conductorViewHolder = (ConductorViewHolder) holder;
        MenuConductorItem item = (MenuConductorItem) this.inventoryList.get(position);
        BasicVehicleSkuViewModel viewModel = (BasicVehicleSkuViewModel) this.viewModel;
        MenuConductorFragment menuConductorFragment = (MenuConductorFragment) this.fragment;
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(viewModel, "menuConductorViewModel");
        Intrinsics.checkNotNullParameter(menuConductorFragment, "menuConductorFragment");
        // The index comes from the fragment's items, not the adapter position, and is found
        // through MenuConductorItem.equals. An item absent from that list yields -1, which no
        // MenuClickListener case handles, and duplicates share the first match's index.
        int index = menuConductorFragment.items.indexOf(item);
        conductorViewHolder.binding.titleView.setText(item.itemTitle);
        if (item.isBuyable) {
            BaseMenuItemBinding baseMenuItemBinding = conductorViewHolder.binding;
            // Only buyable rows get a ProductId, built from the SKU and the view model's
            // repository; the binding is cast to MenuItemBinding so the field can be set directly.
            ProductId productId = new ProductId(item.sku.toString(), viewModel.repository, 0);
            MenuItemBinding menuItemBinding = (MenuItemBinding) baseMenuItemBinding;
            menuItemBinding.item = productId;
            // Each direct field write is followed by setting its dirty bit under the binding's
            // lock, notifying that property id and invalidating, so the next binding pass
            // re-evaluates the layout expressions that use it.
            synchronized (menuItemBinding) {
                menuItemBinding.mDirtyFlags |= 2L;
            }
            menuItemBinding.notifyPropertyChanged(11);
            menuItemBinding.invalidateAll();
        }
        conductorViewHolder.binding.iconView.setImageResource(item.idImage);
        BaseMenuItemBinding baseMenuItemBinding2 = conductorViewHolder.binding;
        Boolean bool = item.isBuyable;
        MenuItemBinding menuItemBinding2 = (MenuItemBinding) baseMenuItemBinding2;
        // purchased receives the isBuyable value for every row, buyable or not.
        menuItemBinding2.purchased = bool;
        synchronized (menuItemBinding2) {
            menuItemBinding2.mDirtyFlags |= 0x10L;
        }
        menuItemBinding2.notifyPropertyChanged(3);
        menuItemBinding2.invalidateAll();
        MenuItemBinding menuItemBinding3 = (MenuItemBinding) conductorViewHolder.binding;
        menuItemBinding3.fragment = menuConductorFragment;
        synchronized (menuItemBinding3) {
            menuItemBinding3.mDirtyFlags |= 8L;
        }
        menuItemBinding3.notifyPropertyChanged(5);
        menuItemBinding3.invalidateAll();
        // Kind 0 goes to the card's disable-click slot and kind 1 to its plain click slot; both
        // carry the same index.
        conductorViewHolder.binding.cardView.setOnDisableClickListener(new MenuClickListener(index, 0, menuConductorFragment));
        conductorViewHolder.binding.cardView.setOnClickListener(new MenuClickListener(index, 1, menuConductorFragment));
        // The lifecycle owner lets LiveData expressions in the layout observe with the fragment's
        // lifecycle; executePendingBindings then applies pending values immediately, so a recycled
        // row shows this item before it is drawn.
        conductorViewHolder.binding.setLifecycleOwner(menuConductorFragment);
        conductorViewHolder.binding.executePendingBindings();
    }

    private final void bindInventoryItem(RecyclerView.ViewHolder holder, int position) {
        InventoryViewHolder inventoryViewHolder = (InventoryViewHolder) holder;
        InventoryItem inventoryItem = (InventoryItem) this.inventoryList.get(position);
        VehicleSkuViewModel vehicleSkuViewModel = (VehicleSkuViewModel) this.viewModel;
        ComprasFragment comprasFragment = (ComprasFragment) this.fragment;
        Intrinsics.checkNotNullParameter(inventoryItem, "item");
        Intrinsics.checkNotNullParameter(vehicleSkuViewModel, "comprasViewModel");
        // Header rows (viewType 0) bind only the header and return. Without a header binding,
        // control falls through to the purchase-row path, which is skipped in turn when
        // itemBinding is also null. As onCreateViewHolder pairs them, a viewType 0 row always has
        // the header.
        if (inventoryItem.viewType == 0) {
            InventoryHeaderBinding header = inventoryViewHolder.headerBinding;
            if (header != null) {
                header.textView.setText(inventoryItem.titleOrSku);
                // LinkMovementMethod makes links inside the header text respond to taps.
                inventoryViewHolder.headerBinding.textView.setMovementMethod(LinkMovementMethod.getInstance());
                inventoryViewHolder.headerBinding.setLifecycleOwner(comprasFragment);
                inventoryViewHolder.headerBinding.executePendingBindings();
                return;
            }
        }
        PurchaseItemBinding item = inventoryViewHolder.itemBinding;
        if (item != null) {
            // For purchase rows titleOrSku is the SKU: it is stored on the binding as a String and
            // also wrapped in a NavEntry with the view model's repository.
            item.sku = inventoryItem.titleOrSku.toString();
            synchronized (item) {
                item.mDirtyFlags |= 0x10L;
            }
            item.notifyPropertyChanged(10);
            item.invalidateAll();
            PurchaseItemBinding item3 = inventoryViewHolder.itemBinding;
            String sku = inventoryItem.titleOrSku.toString();
            item3.item = new NavEntry(sku, vehicleSkuViewModel.repository);
            synchronized (item3) {
                item3.mDirtyFlags |= 0x20L;
            }
            item3.notifyPropertyChanged(11);
            item3.invalidateAll();
            // Same link handling for the description text.
            inventoryViewHolder.itemBinding.descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
            PurchaseItemBinding item5 = inventoryViewHolder.itemBinding;
            item5.fragment = comprasFragment;
            synchronized (item5) {
                item5.mDirtyFlags |= 0x40L;
            }
            item5.notifyPropertyChanged(1);
            item5.invalidateAll();
            inventoryViewHolder.itemBinding.setLifecycleOwner(comprasFragment);
            inventoryViewHolder.itemBinding.executePendingBindings();
        }
    }

    @Override
    public final int getItemCount() {
        // Every mode counts the whole list, so an empty list shows no rows.
        switch (this.viewType) {
            case 0:
                return this.inventoryList.size();
            case 1:
                return this.inventoryList.size();
            default:
                return this.inventoryList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only mode 0 mixes layouts: it returns the item's own viewType, which onCreateViewHolder
        // then receives. The menu modes return RecyclerView's default and use a single layout.
        switch (this.viewType) {
            case 0:
                return ((InventoryItem) this.inventoryList.get(position)).viewType;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by mode; the mode 2 binding is written inline and follows the same steps as
        // bindConductorItem, using ProductCardBindingImpl and DiagnosticoClickListener.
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
                Intrinsics.checkNotNullParameter(item, "item");
                Intrinsics.checkNotNullParameter(viewModel, "menuDiagnosticoViewModel");
                Intrinsics.checkNotNullParameter(menuDiagnosticoFragment, "menuDiagnosticoFragment");
                // Index from MenuDiagnosticoFragment.items via DiagnosticoItem.equals; it is -1
                // when absent, which no DiagnosticoClickListener case matches.
                int index = menuDiagnosticoFragment.items.indexOf(item);
                diagnosticoViewHolder.binding.title.setText(item.itemTitle);
                if (item.isBuyable) {
                    ProductCardBinding productCardBinding = diagnosticoViewHolder.binding;
                    // Differs from the conductor path in the third ProductId argument and in the
                    // binding class and dirty bits it sets.
                    ProductId productId = new ProductId(item.sku.toString(), viewModel.repository, 1);
                    ProductCardBindingImpl productCardBinding2 = (ProductCardBindingImpl) productCardBinding;
                    productCardBinding2.product = productId;
                    synchronized (productCardBinding2) {
                        productCardBinding2.dirtyFlags |= 8L;
                    }
                    productCardBinding2.notifyPropertyChanged(12);
                    productCardBinding2.invalidateAll();
                }
                diagnosticoViewHolder.binding.image.setImageResource(item.idImage);
                ProductCardBinding productCardBinding3 = diagnosticoViewHolder.binding;
                Boolean bool = item.isBuyable;
                ProductCardBindingImpl productCardBinding4 = (ProductCardBindingImpl) productCardBinding3;
                productCardBinding4.purchased = bool;
                synchronized (productCardBinding4) {
                    productCardBinding4.dirtyFlags |= 4L;
                }
                productCardBinding4.notifyPropertyChanged(4);
                productCardBinding4.invalidateAll();
                ProductCardBindingImpl productCardBinding5 = (ProductCardBindingImpl) diagnosticoViewHolder.binding;
                productCardBinding5.fragment = menuDiagnosticoFragment;
                synchronized (productCardBinding5) {
                    productCardBinding5.dirtyFlags |= 0x10L;
                }
                productCardBinding5.notifyPropertyChanged(7);
                productCardBinding5.invalidateAll();
                // Arguments here are fragment, index, kind, unlike MenuClickListener's index,
                // kind, target.
                diagnosticoViewHolder.binding.card.setOnDisableClickListener(new DiagnosticoClickListener(menuDiagnosticoFragment, index, 0));
                diagnosticoViewHolder.binding.card.setOnClickListener(new DiagnosticoClickListener(menuDiagnosticoFragment, index, 1));
                diagnosticoViewHolder.binding.setLifecycleOwner(menuDiagnosticoFragment);
                diagnosticoViewHolder.binding.executePendingBindings();
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The adapter's mode, not the viewType argument, picks the layout family; only mode 0 then
        // consults viewType.
        int mode = this.viewType;
        if (mode == 0) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            InventoryHeaderBinding headerBinding = null;
            PurchaseItemBinding itemBinding = null;
            // viewType 0 inflates inventory_header and leaves itemBinding null; any other value,
            // such as 1, inflates inventory_item and leaves headerBinding null. Inflating with
            // attachToRoot false leaves RecyclerView to attach the row itself.
            View v = viewType == 0 ? (headerBinding = (InventoryHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.inventory_header, parent, false)).getRoot() : (itemBinding = (PurchaseItemBinding) DataBindingUtil.inflate(inflater, R.layout.inventory_item, parent, false)).getRoot();
            return new InventoryViewHolder(v, headerBinding, itemBinding);
        }
        if (mode == 1) {
            BaseMenuItemBinding binding = (BaseMenuItemBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_menu_conductor, parent, false);
            return new ConductorViewHolder(binding.getRoot(), binding);
        }
        ProductCardBinding binding2 = (ProductCardBinding) DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_menu_diagnostico, parent, false);
        return new DiagnosticoViewHolder(binding2.getRoot(), binding2);
    }

    /**
     * Mode 2 constructor; the list and view model are null-checked, the fragment is not.
     */
    public InventoryAdapter(ArrayList inventoryList, FullVehicleSkuViewModel viewModel, MenuDiagnosticoFragment fragment) {
        this.viewType = 2;
        Intrinsics.checkNotNullParameter(inventoryList, "inventoryList");
        Intrinsics.checkNotNullParameter(viewModel, "menuDiagnosticoViewModel");
        this.inventoryList = inventoryList;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    /**
     * Mode 1 constructor, with the same checks.
     */
    public InventoryAdapter(ArrayList inventoryList, BasicVehicleSkuViewModel viewModel, MenuConductorFragment fragment) {
        this.viewType = 1;
        Intrinsics.checkNotNullParameter(inventoryList, "inventoryList");
        Intrinsics.checkNotNullParameter(viewModel, "menuConductorViewModel");
        this.inventoryList = inventoryList;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }

    /**
     * Mode 0 constructor, with the same checks.
     */
    public InventoryAdapter(ArrayList inventoryList, VehicleSkuViewModel viewModel, ComprasFragment fragment) {
        this.viewType = 0;
        Intrinsics.checkNotNullParameter(inventoryList, "inventoryList");
        Intrinsics.checkNotNullParameter(viewModel, "comprasViewModel");
        this.inventoryList = inventoryList;
        this.viewModel = viewModel;
        this.fragment = fragment;
    }
}
