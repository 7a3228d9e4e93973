/*
 * Immutable value for one diagnostico menu card: SKU, title, drawable resource id and a buyable
 * flag. InventoryAdapter binds it and finds its index in MenuDiagnosticoFragment.items by
 * equality, so equals decides which navigation the card's listeners perform.
 */
package app.inventory.adapter;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class DiagnosticoItem {
    public final String itemTitle;
    public final int idImage;
    public final boolean isBuyable;
    public final String sku;

    public DiagnosticoItem(String sku, String itemTitle, int idImage, boolean isBuyable) {
        this.sku = sku;
        this.itemTitle = itemTitle;
        this.idImage = idImage;
        this.isBuyable = isBuyable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            if (obj == null || !obj.getClass().equals(DiagnosticoItem.class)) {
                return false;
            }
            DiagnosticoItem other = (DiagnosticoItem) obj;
            if (!this.sku.equals(other.sku) || !Intrinsics.areEqual(this.itemTitle, other.itemTitle) || this.idImage != other.idImage || this.isBuyable != other.isBuyable) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object[] objArr = {this.sku, this.itemTitle, Integer.valueOf(this.idImage), Boolean.valueOf(this.isBuyable)};
        return Objects.hash(objArr);
    }

    @Override
    public final String toString() {
        return "Item[sku=" + this.sku + ", itemTitle=" + this.itemTitle + ", idImage=" + this.idImage + ", isBuyable=" + this.isBuyable + "]";
    }
}
