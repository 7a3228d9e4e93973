package coroutines

import android.app.Activity

import androidx.room.TransactionElement

import app.billing.AllVariablesAvailabilityViewModel
import app.billing.UpdatesProducer
import app.collectors.SourceCollector
import app.dao.InsertBlock
import app.entities.VariableAvailability
import app.flows.TransformedFlow
import app.observable.ObservableValue
import app.observable.ValueBlockRunner
import app.observable.ValueCollector
import app.purchases.PurchaseEvent
import app.query.Input
import app.query.Query

import com.android.billingclient.api.Purchase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.internal.Ref

import java.util.LinkedList

import v1.j0

class FlowCollectTask {

  suspend fun acknowledgeFromActivity(source: FlowSource, activity: Activity) {
    // buffered channel flow whose producer runs on the main dispatcher
    val updates = e7.b_2(
      UpdatesProducer(source.client, activity, null, 3),
      EmptyCoroutineContext,
      -2,
      BufferOverflow.SUSPEND
    ).flowOn(Dispatchers.Main)
    e7.o_2.d(TransformedFlow(4, updates, source)).collect(SourceCollector(1, source))
  }

  suspend fun addUseCases(
    viewModel: AllVariablesAvailabilityViewModel,
    list: LinkedList<Boolean>
  ) {
    // postValue keeps only the latest pending value. If both posts land before the main thread
    // dispatches, observers see just the list and never the empty reset.
    viewModel.events.postValue(LinkedList<Boolean>())
    viewModel.events.postValue(list)
    val dao = viewModel.repository.database.dao
    // Each Boolean becomes one VariableAvailability, in list order. An empty list inserts no rows.
    val entities = d6.j_2.e1(list.map { VariableAvailability(0, it) })
    o6.b_2.r(dao.db, false, true, InsertBlock(3, dao, entities))
  }

  suspend fun collectToScope(scope: ProducerScope<Any?>, flow: e7.b_2) {
    flow.a(scope)
  }

  suspend fun collectCount(
    scope: CoroutineScope,
    runner: ValueBlockRunner
  ) {
    val observable = ObservableValue(runner.target, scope.coroutineContext)
    // If the block throws, onDone is skipped and the exception propagates.
    runner.block(observable)
    runner.onDone()
  }

  suspend fun collectState(observable: ObservableValue, flow: Flow<Any?>) {
    flow.collect(ValueCollector(observable))
  }

  suspend fun emitEvents(observable: ObservableValue, value: Any?) {
    observable.target.releaseSource()
    observable.target.update(value)
  }

  suspend fun consumeAll(event: PurchaseEvent, purchase: Purchase) {
    event.updates.emit(purchase.a())
  }

  suspend fun <R> requireTransaction(
    scope: CoroutineScope,
    block: suspend () -> R
  ): R {
    // Room marks a transaction's coroutine context with a TransactionElement. Without one, this
    // throws before the block runs, so the block never executes outside a transaction.
    if (scope.coroutineContext[TransactionElement] == null) {
      throw IllegalStateException("Expected a TransactionElement in the CoroutineContext but none was found.")
    }
    return block()
  }

  suspend fun runWithCleanup(
    tracker: j0,
    onFinished: () -> Unit
  ) {
    // onFinished runs whether the tracker completes, throws or is cancelled.
    try {
      j0.b(tracker)
    } finally {
      onFinished()
    }
  }

  suspend fun runAndRecord(block: suspend (Input) -> Any?, input: Input): Any? {
    return block(input)
  }

  suspend fun collectValue(block: suspend (Query) -> Any?, query: Query): Any? {
    return block(query)
  }

  suspend fun invokeCallback(block: suspend (Any?) -> Any?, holder: Ref.ObjectRef<Any?>): Any? {
    return block(holder.element)
  }

}
