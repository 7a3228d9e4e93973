package coroutines

import android.app.Activity

import app.billing.AllVariablesAvailabilityViewModel
import dao.VariableDao
import app.entities.VariableAvailability
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

import java.util.LinkedList

/**
 * Coroutine bodies: kind 1 (the constructor ConfiguracionInterfazFragment2 uses) runs addUseCases
 * with the view model and list it was given.
 */
class FlowCollectTask() : suspend (CoroutineScope) -> Unit {

  var viewModel: AllVariablesAvailabilityViewModel? = null
  var list: LinkedList<String>? = null
  var kind = 0

  constructor(viewModel: AllVariablesAvailabilityViewModel, list: LinkedList<String>, continuation: Continuation<*>?, kind: Int) : this() {
    this.viewModel = viewModel
    this.list = list
    this.kind = kind
  }

  override suspend fun invoke(scope: CoroutineScope) {
    if (kind == 1) addUseCases(viewModel!!, list!!)
  }

  suspend fun addUseCases(
    viewModel: AllVariablesAvailabilityViewModel,
    list: LinkedList<String>
  ) {
    // postValue keeps only the latest pending value. If both posts land before the main thread
    // dispatches, observers see just the list and never the empty reset.
    viewModel.events.postValue(LinkedList<String>())
    viewModel.events.postValue(list)
    val dao = viewModel.addUseCase.repository.dao as VariableDao
    // Each name becomes one VariableAvailability, in list order. An empty list inserts no rows.
    val entities = list.map { VariableAvailability(0, it) }.toList()
    dao.insertAll(entities)
  }

  suspend fun invokeCallback(block: suspend (Any?) -> Any?, holder: Ref.ObjectRef<Any?>): Any? {
    return block(holder.element)
  }

  /*
   * Left out of the build: the suspend bodies below are library code that R8 merged into this
   * class (Play Billing's purchase-update callbackFlow, LiveData's liveData{} scope, Room's
   * transaction check, a kotlinx-coroutines completion hook). They name library internals that
   * no public API exposes, nothing in the app calls them, and the real libraries carry them.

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
  */
}
