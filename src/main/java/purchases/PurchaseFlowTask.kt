package purchases

import android.app.Activity
import android.util.Log
import billing.BillingDataSource
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body that opens Play's purchase screen for the product already set in
 * [flowParams]. [upgradeSkus] would name subscriptions to replace; the app sells one-time products
 * only, so callers pass none. [continuation] is unused (the caller's placeholder, always null).
 * Whether the purchase happens is Play's answer, delivered to BillingDataSource.onPurchasesUpdated.
 */
class PurchaseFlowTask(
    private val dataSource: BillingDataSource,
    private val upgradeSkus: Array<String>,
    private val flowParams: BillingFlowParams.Builder,
    private val activity: Activity,
    @Suppress("UNUSED_PARAMETER") continuation: Any?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val billingResult = dataSource.billingClient.launchBillingFlow(activity, flowParams.build())
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            dataSource.billingFlowInProcess.value = true
        } else {
            Log.e(BillingDataSource.TAG, "Billing failed: " + billingResult.debugMessage)
        }
    }
}
