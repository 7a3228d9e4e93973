/*
 * Turns each value from a flow into UI updates or purchase messages, choosing the branch by the
 * fixed kind given at construction. For kinds 0, 2, 3 and 4, the value is a UiState, and the
 * target fragment shows one of three states: loading, error or success (keys stored). Any other
 * kind treats the value as a list of product ids and emits a string resource for each known one on
 * the AppBootstrap target. RestoreJob creates this collector with kind 0 for
 * BinaryReadTestFragment and kind 5 for the purchase stream.
 */
package app.handlers

import android.view.View
import android.view.animation.PathInterpolator
import app.billing.UiState
import app.purchases.AppBootstrap
import kotlinx.coroutines.flow.FlowCollector
import mx.com.garrevan.RestablecimientoCtrlVelRalFragment
import mx.com.garrevan.RestablecimientoEcmFragment
import mx.com.garrevan.RestablecimientoRieFragment

/** Applies each collected value to the screen or purchase stream selected by [kind]. */
class RestoreUiCollector(
    val kind: Int,
    val target: Any,
) : FlowCollector<Any?> {

    /**
     * The target and the value are cast inside each branch, so a kind paired with the wrong target
     * or value type throws ClassCastException at the first emit rather than at construction.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val frag = target as mx.com.garrevan.ui.BinaryReadTestFragment
                val state = value as UiState
                // The checks run in order, so isLoading wins over an error: UiState(isLoading =
                // true, error = "x") still shows the progress bar. The error branch needs
                // non-blank text, so error = "  " falls through to the success branch.
                when {
                    state.isLoading -> {
                        frag.pBar.visibility = android.view.View.VISIBLE
                        frag.tvRawKey.setText(mx.com.garrevan.R.string.rie_loading)
                        // Disabling the button while loading keeps it from being pressed before
                        // the keys arrive; both later branches enable it again.
                        frag.btnOk.isEnabled = false
                    }
                    !state.error.isNullOrBlank() -> {
                        frag.pBar.visibility = android.view.View.GONE
                        frag.tvRawKey.setText(mx.com.garrevan.R.string.rie_loading_error)
                        frag.btnOk.isEnabled = true
                        frag.btnOk.text = "Salir"
                    }
                    else -> {
                        // Null keys become an empty array, so seedMatrix is never null after a
                        // success state.
                        frag.seedMatrix = state.keys ?: emptyArray()
                        frag.pBar.visibility = android.view.View.GONE
                        frag.tvRawKey.text = frag.getString(mx.com.garrevan.R.string.rif_message_1)
                        frag.btnOk.isEnabled = true
                    }
                }
            }
            1 -> {
                /* Library code (androidx.window's layout-change animation) that R8 merged into this
                   class; no caller collects with kind 1, so it stays out of the build:
                val item = value as t2.c_2
                val holder = (target as c2.d_2).d
                // With no holder, the value is dropped and nothing is animated.
                if (holder != null) {
                    val child = holder.d as c2.k_2
                    child.x = item
                    // Animate the layout change caused by the new value
                    val transition: j2.l_2 = j2.f_2()
                    // The transition runs for 300 ms.
                    transition.e = 300L
                    transition.f = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)
                    j2.p_2.a(child, transition)
                    child.requestLayout()
                }
                */
            }
            // Kinds 2, 3 and 4 run the same steps on different fragment classes. They differ only
            // in the flag set on error.
            2 -> {
                val frag = target as RestablecimientoCtrlVelRalFragment
                val state = value as UiState
                when {
                    state.isLoading -> {
                        frag.pBar.visibility = View.VISIBLE
                        // The button is hidden while loading and shown in both the error and the
                        // success branch, so it can only be pressed once a result is known.
                        frag.button.visibility = View.GONE
                        frag.tvMessage.setText(mx.com.garrevan.R.string.rie_loading)
                    }
                    !state.error.isNullOrBlank() -> {
                        frag.pBar.visibility = View.GONE
                        frag.button.setText(mx.com.garrevan.R.string.achev_boton_salir)
                        frag.button.visibility = View.VISIBLE
                        frag.tvMessage.setText(mx.com.garrevan.R.string.rie_loading_error)
                        // The flag is set only here. The loading and success branches never reset
                        // it, so it stays true after a later successful state.
                        frag.busy = true
                    }
                    else -> {
                        frag.keyMatrix = state.keys ?: emptyArray()
                        frag.pBar.visibility = View.GONE
                        frag.tvMessage.text = frag.getString(mx.com.garrevan.R.string.rif_message_1)
                        // The success branch relabels the button with fan_iniciar, and the error
                        // branch labels it with achev_boton_salir. Whatever the button shows
                        // depends on the last non-loading state.
                        frag.button.text = frag.getString(mx.com.garrevan.R.string.fan_iniciar)
                        frag.button.visibility = View.VISIBLE
                    }
                }
            }
            // These are the same three states as kind 2, applied to RestablecimientoEcmFragment,
            // and the error branch again sets busy.
            3 -> {
                val frag = target as RestablecimientoEcmFragment
                val state = value as UiState
                when {
                    state.isLoading -> {
                        frag.pBar.visibility = View.VISIBLE
                        frag.button.visibility = View.GONE
                        frag.tvMessage.setText(mx.com.garrevan.R.string.rie_loading)
                    }
                    !state.error.isNullOrBlank() -> {
                        frag.pBar.visibility = View.GONE
                        frag.button.setText(mx.com.garrevan.R.string.achev_boton_salir)
                        frag.button.visibility = View.VISIBLE
                        frag.tvMessage.setText(mx.com.garrevan.R.string.rie_loading_error)
                        frag.busy = true
                    }
                    else -> {
                        frag.keyMatrix = state.keys ?: emptyArray()
                        frag.pBar.visibility = View.GONE
                        frag.tvMessage.text = frag.getString(mx.com.garrevan.R.string.rif_message_1)
                        frag.button.text = frag.getString(mx.com.garrevan.R.string.fan_iniciar)
                        frag.button.visibility = View.VISIBLE
                    }
                }
            }
            // These are the same three states as kinds 2 and 3 on RestablecimientoRieFragment, but
            // the error branch sets isBound instead of busy.
            4 -> {
                val frag = target as RestablecimientoRieFragment
                val state = value as UiState
                when {
                    state.isLoading -> {
                        frag.pBar.visibility = View.VISIBLE
                        frag.button.visibility = View.GONE
                        frag.tvMessage.setText(mx.com.garrevan.R.string.rie_loading)
                    }
                    !state.error.isNullOrBlank() -> {
                        frag.pBar.visibility = View.GONE
                        frag.button.setText(mx.com.garrevan.R.string.achev_boton_salir)
                        frag.button.visibility = View.VISIBLE
                        frag.tvMessage.setText(mx.com.garrevan.R.string.rie_loading_error)
                        frag.isBound = true
                    }
                    else -> {
                        frag.keyMatrix = state.keys ?: emptyArray()
                        frag.pBar.visibility = View.GONE
                        frag.tvMessage.text = frag.getString(mx.com.garrevan.R.string.rif_message_1)
                        frag.button.text = frag.getString(mx.com.garrevan.R.string.fan_iniciar)
                        frag.button.visibility = View.VISIBLE
                    }
                }
            }
            else -> {
                // Every kind outside 0 to 4 lands here, including the 5 that RestoreJob passes for
                // purchasedSkus. The value must be a List<String>.
                processPurchaseIds(value as List<String>)
            }
        }
    }

    /** Emits the purchase message for every known product id in [skus]. */
    suspend fun processPurchaseIds(skus: List<String>) {
        // The target must be the AppBootstrap that owns purchaseMessages. Any other target throws
        // ClassCastException even when skus is empty.
        val s = target as AppBootstrap
        // Ids are handled in list order, and each emit finishes before the next id is checked. Ids
        // not matched below are skipped. A duplicate id emits its message once per occurrence, so
        // ["garrevan_matiz", "garrevan_matiz"] emits compra_matiz twice.
        skus.forEach { sku ->
            when (sku) {
                "garrevan_matiz" ->
                    s.purchaseMessages.emit(mx.com.garrevan.R.string.compra_matiz)
                "garrevan_chevrolet_especifico" ->
                    s.purchaseMessages.emit(mx.com.garrevan.R.string.compra_chevrolet)
                "garrevan_spark_beat" ->
                    s.purchaseMessages.emit(mx.com.garrevan.R.string.compra_spark_beat)
                "garrevan_preverifica" ->
                    s.purchaseMessages.emit(mx.com.garrevan.R.string.compra_preverifica)
                "garrevan_nissan_especifico" ->
                    s.purchaseMessages.emit(mx.com.garrevan.R.string.compra_nissan)
                "garrevan_android_basic_1" ->
                    s.purchaseMessages.emit(mx.com.garrevan.R.string.compra_funciones)
                "garrevan_chrysler_especifico" ->
                    s.purchaseMessages.emit(mx.com.garrevan.R.string.compra_chrysler)
            }
        }
    }
}
