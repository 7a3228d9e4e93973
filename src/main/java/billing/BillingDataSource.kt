package billing

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.billing.PurchaseAcknowledger
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The app's one link to Google Play Billing (com.android.billingclient). It keeps, per known
 * one-time product, its ProductDetails (null until Play returns them) and its PurchaseState.
 *
 * A product counts as bought only when Play reports a purchase of it: through
 * [onPurchasesUpdated] (the BillingClient calls it after a purchase) or through the purchase list
 * that [refreshPurchases] asks for once the connection is up. Nothing else changes a state to
 * bought. Without the Play Store (no billing service on the device) the connection never comes up,
 * no details arrive and every product stays PRODUCT_STATE_UNPURCHASED.
 */
class BillingDataSource(
    application: Application,
    private val defaultScope: CoroutineScope,
    knownInappSkus: Array<String>,
    autoConsumeSkus: Array<String>
) : PurchasesUpdatedListener, BillingClientStateListener {

    companion object {
        const val TAG = "BillingDataSource"
        private const val RECONNECT_TIMER_START_MILLISECONDS = 1000L
        private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 1000L * 60L * 15L
    }

    @JvmField
    val billingClient: BillingClient = BillingClient.newBuilder(application)
        .setListener(this)
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** Products consumed right after purchase (none of the app's packages is consumable). */
    @JvmField
    val known: Set<String> = autoConsumeSkus.toHashSet()

    private val knownInappSkus: List<String> = knownInappSkus.toList()

    /** Per SKU: its ProductDetails from Play, null while unknown. */
    @JvmField
    val skuFlows: Map<String, MutableStateFlow<ProductDetails?>> =
        this.knownInappSkus.associateWith { MutableStateFlow<ProductDetails?>(null) }

    /** Per SKU: its purchase state. */
    @JvmField
    val skuStateFlows: Map<String, MutableStateFlow<PurchaseState>> =
        this.knownInappSkus.associateWith { MutableStateFlow(PurchaseState.PRODUCT_STATE_UNPURCHASED) }

    /** The SKUs of each new purchase, once it has been handled. */
    @JvmField
    val purchaseFlow = MutableSharedFlow<List<String>>(extraBufferCapacity = 8)

    /** True from a started billing flow until Play answers it (Java: getBillingFlowInProcess()). */
    val billingFlowInProcess = MutableStateFlow(false)

    private val handler = Handler(Looper.getMainLooper())
    private var reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS

    init {
        billingClient.startConnection(this)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        Log.d(TAG, "onBillingSetupFinished: $responseCode ${billingResult.debugMessage}")
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            reconnectMilliseconds = RECONNECT_TIMER_START_MILLISECONDS
            queryProductDetails()
            refreshPurchases()
        }
        // Any other answer (e.g. BILLING_UNAVAILABLE: no Play Store) leaves every product unbought.
    }

    /** A connection that was up has dropped: reconnect, waiting longer each time. */
    override fun onBillingServiceDisconnected() {
        handler.postDelayed({ billingClient.startConnection(this) }, reconnectMilliseconds)
        reconnectMilliseconds = minOf(reconnectMilliseconds * 2, RECONNECT_TIMER_MAX_TIME_MILLISECONDS)
    }

    private fun queryProductDetails() {
        val products = knownInappSkus.map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
        billingClient.queryProductDetailsAsync(params) { billingResult, detailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                for (details in detailsList) {
                    skuFlows[details.productId]?.value = details
                }
            } else {
                Log.e(TAG, "onProductDetailsResponse: ${billingResult.responseCode} ${billingResult.debugMessage}")
            }
        }
    }

    /** Asks Play for the user's purchases; products missing from the answer read as unbought. */
    fun refreshPurchases() {
        val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                processPurchaseList(purchases, knownInappSkus)
            } else {
                Log.e(TAG, "Problem getting purchases: ${billingResult.debugMessage}")
            }
        }
    }

    /** Play's answer to a billing flow (and to purchases made outside the app). */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK ->
                if (purchases != null) processPurchaseList(purchases, null)
                else Log.d(TAG, "Null Purchase List Returned from OK response!")
            BillingClient.BillingResponseCode.USER_CANCELED -> Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> Log.i(TAG, "onPurchasesUpdated: The user already owns this item")
            else -> Log.d(TAG, "BillingResult [${billingResult.responseCode}]: ${billingResult.debugMessage}")
        }
        billingFlowInProcess.value = false
    }

    private fun processPurchaseList(purchases: List<Purchase>, skusToUpdate: List<String>?) {
        val updatedSkus = HashSet<String>()
        for (purchase in purchases) {
            for (sku in purchase.skus) {
                if (skuStateFlows[sku] == null) {
                    Log.e(TAG, "Unknown SKU $sku. Check that it matches the SKUs in the Play console.")
                    continue
                }
                updatedSkus.add(sku)
            }
            setSkuStateFromPurchase(purchase)
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                // Acknowledges (or consumes) the purchase and publishes its SKUs.
                defaultScope.launch { PurchaseAcknowledger(purchase, this@BillingDataSource, Ref.BooleanRef()).invoke(this) }
            }
        }
        skusToUpdate?.filterNot { it in updatedSkus }?.forEach {
            setProductState(it, PurchaseState.PRODUCT_STATE_UNPURCHASED)
        }
    }

    private fun setSkuStateFromPurchase(purchase: Purchase) {
        val state = when (purchase.purchaseState) {
            Purchase.PurchaseState.PENDING -> PurchaseState.PRODUCT_STATE_PENDING
            Purchase.PurchaseState.PURCHASED ->
                if (purchase.isAcknowledged) PurchaseState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED
                else PurchaseState.PRODUCT_STATE_PURCHASED
            else -> PurchaseState.PRODUCT_STATE_UNPURCHASED
        }
        for (sku in purchase.skus) setProductState(sku, state)
    }

    fun setProductState(sku: String, state: PurchaseState) {
        val flow = skuStateFlows[sku]
        if (flow == null) {
            Log.e(TAG, "Unknown SKU $sku.")
        } else {
            flow.value = state
        }
    }

    /** Consumes a purchase of consumable products, which makes them buyable again. */
    fun acknowledgeAll(purchase: Purchase) {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.consumeAsync(params) { billingResult, _ ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchase.skus.forEach { setProductState(it, PurchaseState.PRODUCT_STATE_UNPURCHASED) }
            } else {
                Log.e(TAG, "Error while consuming: ${billingResult.debugMessage}")
            }
        }
    }

    /** True once Play has reported the product bought and the purchase is acknowledged. */
    fun isPurchased(sku: String): Flow<Boolean> =
        skuStateFlows[sku]!!.map { it == PurchaseState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED }

    /** True when the product is not bought and Play has returned its details. */
    fun canPurchase(sku: String): Flow<Boolean> =
        skuStateFlows[sku]!!.combine(skuFlows[sku]!!) { state, details ->
            state == PurchaseState.PRODUCT_STATE_UNPURCHASED && details != null
        }
}
