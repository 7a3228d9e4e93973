package app.billing

import android.util.Log
import billing.BillingDataSource
import billing.PurchaseState
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
/* Imports of the library cases left out of the build (see below):
import android.app.Activity
import b7.h0_2
import b7.w_2
import b7.x_2
import b7.z_2
import d7.t_2
import app.billing.h
import e7.o_2
import r6.l_2
import v1.a0_2
import v1.b0_2
import v1.i0_2
import v1.j0
import v1.v_2
*/

// Holds the captured arguments of one suspend body; resumeCase selects which body runs.
class PurchaseAcknowledger private constructor(
    private val resumeCase: Int,
    private var firstArg: Any?,
    private var secondArg: Any?,
    private val thirdArg: Any?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Case 2 captures all three values at construction, so create() needs no receiver for it.
     */
    constructor(purchase: Purchase, event: BillingDataSource, consumer: Ref.BooleanRef) :
        this(2, purchase, event, consumer)

    /**
     * firstArg starts null; create() fills it with the receiver for cases 1 and 3.
     */
    constructor(secondArg: Any?, thirdArg: Any?, resumeCase: Int) :
        this(resumeCase, null, secondArg, thirdArg)

    /* Left out of the build: cases 1, 3, 4 and 5 are library coroutine bodies (kotlinx ChannelFlow,
       androidx.window callbackFlow, Room invalidation sync, a lazy value) that R8 merged into this
       class; no app code starts them.
    constructor(tracker: j0) : this(4, null, null, tracker)
    */

    /**
     * Runs the body of this case in the coroutine whose scope is [receiver] (cases 0 and 2).
     */
    override suspend fun invoke(receiver: CoroutineScope) {
        when (resumeCase) {
            /*
            3 -> create(receiver as t_2).invokeSuspend()
            4 -> create(receiver as b0_2).invokeSuspend()
            */
            else -> create(receiver).invokeSuspend()
        }
    }

    /**
     * Each call returns a fresh instance, so captured fields are never shared between runs.
     */
    fun create(receiver: Any?): PurchaseAcknowledger {
        return when (resumeCase) {
            0 -> PurchaseAcknowledger(secondArg as String, thirdArg as SearchDtcDescriptionViewModel, 0)
            /*
            1 -> PurchaseAcknowledger(secondArg as e7.f_2, thirdArg as e7.b_2, 1).also { it.firstArg = receiver }
            */
            2 -> PurchaseAcknowledger(firstArg as Purchase, secondArg as BillingDataSource, thirdArg as Ref.BooleanRef)
            /*
            3 -> PurchaseAcknowledger(secondArg as t2.b_2, thirdArg as Activity, 3).also { it.firstArg = receiver }
            4 -> PurchaseAcknowledger(thirdArg as j0).also { it.secondArg = receiver }
            else -> PurchaseAcknowledger(secondArg as l_2, thirdArg as x1.t_2, 5)
            */
            else -> throw IllegalStateException("case $resumeCase is left out of the build")
        }
    }

    private suspend fun invokeSuspend(): Any {
        when (resumeCase) {
            0 -> {
                val viewModel = thirdArg as SearchDtcDescriptionViewModel
                val key = secondArg as String
                val result = viewModel.searchDtcDescriptionUseCase.invoke(key)
                // Output is the key, a newline, then the result, e.g. "abc:\n" followed by the
                // loaded text.
                viewModel.events.postValue(key + ":\n" + result)
            }
            /*
            1 -> {
                val scope = firstArg as w_2
                val collector = secondArg as e7.f_2
                val flow = thirdArg as e7.b_2
                val context = flow.e as g6.h
                val capacity = flow.d
                // Only -3 is remapped; every other capacity reaches the channel unchanged.
                val produceCapacity = if (capacity == -3) -2 else capacity
                val overflow = flow.f as d7.a_2
                val start = x_2.ATOMIC
                val block = c2.c_2(flow, null, 2)
                val channel = v_2.a(produceCapacity, 4, overflow)
                val newContext = z_2.d(scope.g(), context, true)
                val dispatcher = h0_2.a
                // Fall back to the default dispatcher when the context has no interceptor
                val producerContext =
                    if (newContext !== dispatcher && newContext.r(g6.d_2.c) == null) newContext.i(dispatcher) else newContext
                val producer = d7.s_2(producerContext, channel)
                producer.c0(start, producer, block)
                o_2.e(collector, producer, true)
            }
            */
            2 -> {
                val consumer = thirdArg as Ref.BooleanRef
                val event = secondArg as BillingDataSource
                val purchaseFlow = event.purchaseFlow
                val purchase = firstArg as Purchase
                // The flag is set when a SKU is in known. A non-known SKU seen after that clears
                // it and stops the scan.
                for (sku in purchase.skus) {
                    if (event.known.contains(sku)) {
                        consumer.element = true
                    } else if (consumer.element) {
                        Log.e(
                            BillingDataSource.TAG,
                            "Purchase cannot contain a mixture of consumable and non-consumable items: " +
                                purchase.skus
                        )
                        consumer.element = false
                        break
                    }
                }
                // Purchases that keep the flag take this path, skip the per-purchase
                // acknowledgement and return early.
                if (consumer.element) {
                    event.acknowledgeAll(purchase)
                    purchaseFlow.tryEmit(purchase.skus)
                    return Unit
                }
                // Already acknowledged purchases return without emitting their SKUs.
                if (purchase.isAcknowledged) return Unit

                val billingClient = event.billingClient
                @Suppress("USELESS_ELVIS")
                val token =
                    purchase.purchaseToken
                        ?: throw IllegalArgumentException("Purchase token must be set")
                val params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(token).build()
                // The listener completes this deferred, and the await below suspends until the
                // acknowledgement callback arrives.
                val deferred = CompletableDeferred<BillingResult>()
                val listener = AcknowledgePurchaseResponseListener {
                    deferred.complete(it) }
                billingClient.acknowledgePurchase(params, listener)
                val ackResult = deferred.await()
                // A nonzero code leaves product states untouched, but the SKUs are still emitted
                // below.
                if (ackResult.responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.e(
                        BillingDataSource.TAG,
                        "Error acknowledging purchase: " + purchase.skus
                    )
                } else {
                    purchase.skus.forEach {
                        event.setProductState(it, PurchaseState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED)
                    }
                }
                purchaseFlow.tryEmit(purchase.skus)
            }
            /*
            3 -> {
                val tracker = secondArg as t2.b_2
                val scope = firstArg as t_2
                val listener = d1.z_2(2, scope)
                (tracker.c as u2.a_2).b(thirdArg as Activity, n.a_2(1), listener)
                val unregister = n1.h(2, tracker, listener)
                a.a_2.f(scope, unregister)
            }
            4 -> {
                val connection = secondArg as b0_2
                // When connection.c() is true, nothing is synced.
                if (connection.c()) return Unit
                val tracker = thirdArg as j0
                val states = tracker.g
                val syncLock = states.e
                // Lock order is syncLock, then stateLock. stateLock covers only the diff, while
                // syncLock stays held through dispatch.
                syncLock.lock()
                try {
                    val stateLock = states.a
                    stateLock.lock()
                    val ops: Array<v1.j_2>?
                    try {
                        if (states.d) {
                            // Clearing the flag makes later calls no-ops until it is set again.
                            states.d = false
                            var changed = false
                            // Compare each table's observer count with its synced trigger state
                            val result = Array(states.b.size) { index ->
                                val observed = states.b[index] > 0L
                                val synced = states.c
                                if (observed != synced[index]) {
                                    synced[index] = observed
                                    changed = true
                                    if (observed) v1.j_2.ADD else v1.j_2.REMOVE
                                } else {
                                    v1.j_2.NO_OP
                                }
                            }
                            // With no changes nothing is dispatched, even though synced was not
                            // modified.
                            ops = if (changed) result else null
                        } else {
                            ops = null
                        }
                    } finally {
                        stateLock.unlock()
                    }
                    if (ops != null && ops.isNotEmpty()) {
                        connection.a(a0_2.IMMEDIATE, i0_2(ops, tracker, connection, null))
                    }
                } finally {
                    syncLock.unlock()
                }
            }
            else -> {
                val ref = secondArg as l_2
                ref.c = (thirdArg as x1.t_2).a()
            }
            */
        }
        return Unit
    }
}
