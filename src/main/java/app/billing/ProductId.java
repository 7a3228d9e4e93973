/*
 * Describes an in-app product by its SKU string, with an int kind that records how it was built
 * and decides how it prints. The repository constructor checks the SKU's flows, the string
 * constructor makes kind 2, and build copies a product that has a SKU into kind 8.
 */
package app.billing;

import kotlinx.coroutines.flow.Flow;

import inapp.InAppRepository;
import inapp.ProductConverter;

import androidx.lifecycle.FlowLiveDataConversions;

import kotlin.jvm.internal.Intrinsics;

public final class ProductId {
    public final int kind;
    public String productType;

    public ProductId(String productId,inapp.InAppRepository adId,int kind) {
        this.kind = kind;
        switch (kind){
            case 1:
                Intrinsics.checkNotNullParameter(adId, "iar");
                productType = productId;
                FlowLiveDataConversions.asLiveData(adId.getSkuStateFlow(productId));
                FlowLiveDataConversions.asLiveData(adId.getSkuDetailsFlow(productId));
                break;
            default:
                Intrinsics.checkNotNullParameter(adId, "iar");
                productType = productId;
                FlowLiveDataConversions.asLiveData(adId.getSkuStateFlow(productId));
                FlowLiveDataConversions.asLiveData(adId.getSkuDetailsFlow(productId));

                // Only this branch requires the repository to hold a flow for the SKU and
                // BasicVehicleSkuViewModel.iconMap to hold an icon for it. checkNotNull throws
                // NullPointerException when either is missing.
                Object from = adId.dataSource.skuFlows.get(productId);
                Intrinsics.checkNotNull(from);
                FlowLiveDataConversions.asLiveData(new ProductConverter((Flow) from, 1));

                from = BasicVehicleSkuViewModel.iconMap.get(productId);
                Intrinsics.checkNotNull(from);
                ((Number)from).intValue();
                break;
        }
    }

    public ProductId(String str) {
        this.kind=2;
        this.productType=str;
    }

    public ProductId(int kind) {
        this.kind = kind;
    }

    public ProductId(ProductId productId) {
        this.kind = 8;
        this.productType = productId.productType;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                // Kind 2 prints the SKU in angle brackets, e.g. <garrevan_matiz>. The kind 8 copy
                // made by build falls back to Object.toString.
                return '<' + this.productType + '>';

            default:
                return super.toString();
        }
    }

    public ProductId build() {
        String str = this.productType;
        // The int constructor leaves productType null, so new ProductId(3).build() throws.
        if (str != null) {
            return new ProductId(this);
        }
        throw new IllegalArgumentException("Product type must be set");
    }

}
