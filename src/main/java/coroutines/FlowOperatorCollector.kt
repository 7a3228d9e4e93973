/*
 * Forwards values to the downstream collector `$cf`, using a rule chosen by `label` when the
 * object is built. The rules are: drop repeats by comparing against the last value held in a
 * shared Ref.ObjectRef, pull a single element out of an `h` value, or call `g` on `$tmp0` before
 * passing the value on. The first constructor always selects the de-duplicating rule.
 */
package coroutines

import f7.b_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import t2.c_2
import t2.h

class FlowOperatorCollector : FlowCollector<Any?> {

    val `$tmp0`: Any?
    val `$cf`: FlowCollector<Any?>
    // 0: forward the first non-null item, 1: forward only changed values, otherwise run an action before forwarding
    val label: Int

    constructor(source: e7.d_2, `$tmp0`: Ref.ObjectRef<Any?>, `$cf`: FlowCollector<Any?>){
        this.`$tmp0` = `$tmp0`
        this.`$cf` = `$cf`
        this.label = 1
    }

    constructor(`$cf`: FlowCollector<Any?>, `$tmp0`: Any?, label: Int){
        this.`$cf` = `$cf`
        this.`$tmp0` = `$tmp0`
        this.label = label
    }

    override suspend fun emit(value: Any?) {
        when(label){
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val previous = `$tmp0` as Ref.ObjectRef<Any?>
                val current = previous.element
                // b_2.b marks that nothing has been forwarded yet
                if(current === b_2.b || current != value){
                    previous.element = value
                    `$cf`.emit(value)
                }
            }
            0 -> {
                // find stops at the first non-null entry of `a`. If every entry is null, nothing
                // is emitted.
                val element = (value as h).a.find { (it as c_2?) != null } as? c_2
                if(element != null){
                    `$cf`.emit(element)
                }
            }
            else -> {
                (`$tmp0` as p7.d_2).g(value)
                // `g` has already run when this emit reaches the downstream collector.
                `$cf`.emit(value)
            }
        }
    }
}
