package app.purchases

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Turns the product ids of new purchases ([purchaseSource]) into the R.string.compra_* messages
 * of [purchaseMessages] (RestoreJob's default task with RestoreUiCollector).
 */
class AppBootstrap(val purchaseSource: PurchaseSource) {

    /** Emits the ids of the products bought in each purchase update. */
    interface PurchaseSource {
        val purchasedSkus: Flow<List<String>>
    }

    val purchaseMessages = MutableSharedFlow<Int>()

    companion object {
        const val TAG = "AppBootstrap"
    }
}
