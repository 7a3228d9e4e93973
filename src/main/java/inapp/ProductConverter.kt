package inapp

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

/**
 * Turns a product's Play details into one of its texts. Kind 1 (the one the purchase cards use)
 * gives the formatted price of the one-time offer; null while the details are unknown.
 */
class ProductConverter(private val upstream: Flow<ProductDetails?>, private val kind: Int) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.map { details ->
            when (kind) {
                1 -> details?.oneTimePurchaseOfferDetails?.formattedPrice
                else -> details?.title
            }
        }.collect(collector)
    }
}
