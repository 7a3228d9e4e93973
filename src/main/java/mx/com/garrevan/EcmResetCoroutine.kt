/*
 * Suspending helpers for the ECM fragment: resetAfterDelay holds isWaiting true across a
 * two-second delay and sendNextCommand, and collectKeysForReset collects keys with
 * RestoreUiCollector(3, this).
 */
package mx.com.garrevan

import app.handlers.RestoreUiCollector
import kotlinx.coroutines.delay

suspend fun RestablecimientoEcmFragment.resetAfterDelay() {
    isWaiting = true
    delay(timeMillis = 2000L)
    sendNextCommand()
    isWaiting = false
}
suspend fun RestablecimientoEcmFragment.collectKeysForReset() {
    viewModel.keys.collect(RestoreUiCollector(3, this))
}
