/*
 * Value type for one compras list row: viewType 0 marks a header whose titleOrSku is shown as
 * text, and any other value marks a purchase row whose titleOrSku is read as a SKU.
 */
package app.inventory.adapter;

import java.util.Objects;

public final class InventoryItem {
    public final CharSequence titleOrSku;
    public final int viewType;

    public InventoryItem(CharSequence titleOrSku, int viewType) {
        this.titleOrSku = titleOrSku;
        this.viewType = viewType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj == null || !obj.getClass().equals(InventoryItem.class)) {
                return false;
            }
            InventoryItem other = (InventoryItem) obj;
            if (!this.titleOrSku.equals(other.titleOrSku) || this.viewType != other.viewType) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object[] objArr = {this.titleOrSku, Integer.valueOf(this.viewType)};
        return Objects.hash(objArr);
    }

    @Override
    public final String toString() {
        return "Item[titleOrSku=" + this.titleOrSku + ", viewType=" + this.viewType + "]";
    }
}
