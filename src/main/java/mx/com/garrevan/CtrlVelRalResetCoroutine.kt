/*
 * Suspending helpers for this fragment: resetAfterDelay keeps isWaiting true through a two-second
 * pause and the next command send, and collectKeysForReset collects keys with
 * RestoreUiCollector(2, this).
 */
package mx.com.garrevan

import app.handlers.RestoreUiCollector
import kotlinx.coroutines.delay

suspend fun RestablecimientoCtrlVelRalFragment.resetAfterDelay() {
    isWaiting = true
    delay(timeMillis = 2000L)
    sendNextCommand()
    isWaiting = false
}

suspend fun RestablecimientoCtrlVelRalFragment.collectKeysForReset() {
    viewModel.keys.collect(RestoreUiCollector(2, this))
}
