package inapp

import billing.BillingDataSource
import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The vehicle and driver packages the app sells, read through [dataSource]. The menus and the
 * purchases screen ask it whether a package is bought and what Play says about it.
 */
class InAppRepository(@JvmField val dataSource: BillingDataSource) {

    companion object {
        /** The one-time products sold in Play (none is consumable). */
        @JvmField
        val INAPP_SKUS = arrayOf(
            "garrevan_chevrolet_especifico",
            "garrevan_chrysler_especifico",
            "garrevan_nissan_especifico",
            "garrevan_preverifica",
            "garrevan_android_basic_1",
            "garrevan_spark_beat",
            "garrevan_matiz"
        )

        @JvmField
        val AUTO_CONSUME_SKUS = arrayOf<String>()
    }

    /** True once the package is bought (the diagnostic menu cards read it under this name). */
    fun isPurchased(sku: String): Flow<Boolean> = dataSource.isPurchased(sku)

    /** The same bought state, as the driver menu and purchase cards read it. */
    fun observeState(sku: String): Flow<Boolean> = dataSource.isPurchased(sku)

    /** The same bought state, as the purchase-card holders read it. */
    fun getSkuStateFlow(sku: String): Flow<Boolean> = dataSource.isPurchased(sku)

    /** The package's description from its Play details, null while Play has not sent them. */
    fun getSkuDetailsFlow(sku: String): Flow<String?> = dataSource.skuFlows[sku]!!.map { it?.description }

    /** The package's title from its Play details, null while Play has not sent them. */
    fun observeProduct(sku: String): Flow<String?> = dataSource.skuFlows[sku]!!.map { it?.title }

    /** The package's Play details, null while Play has not sent them. */
    fun observeDetails(sku: String): Flow<ProductDetails?> = dataSource.skuFlows[sku]!!

    /** True while the package is not bought and Play has sent its details. */
    fun canPurchase(sku: String): Flow<Boolean> = dataSource.canPurchase(sku)
}
