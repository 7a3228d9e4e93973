package app.handlers

import android.util.Log
import android.view.View
import app.billing.AllVariablesAvailabilityViewModel
import app.billing.KeysViewModel
import app.billing.UiState
import app.purchases.AppBootstrap
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import mx.com.garrevan.AprendVarPosCigFragment
import mx.com.garrevan.R
import mx.com.garrevan.ui.BinaryReadTestFragment

/** Coroutine bodies for fragments and view models, selected by [taskId]. */
class RestoreJob(val owner: Any, val taskId: Int) : suspend (CoroutineScope) -> Unit {

    private suspend fun collectKeyState(frag: BinaryReadTestFragment, scope: CoroutineScope) {
        // Suspends for as long as the flow keeps emitting; it ends only when the flow completes or
        // the caller is cancelled.
        (frag.viewModel.value as KeysViewModel).keysFlow.collect(RestoreUiCollector(0, frag))
    }

    /** Loads the events only when none are held yet. */
    private suspend fun loadEvents(vm: AllVariablesAvailabilityViewModel, scope: CoroutineScope) {
        val uc = vm.getUseCase
        val events = vm.events
        LinkedList<Any?>()
        // Loads when the held value is null or an empty LinkedList. A held value of any other type
        // throws ClassCastException.
        if (events.value == null) {
            events.postValue(uc())
        } else if ((events.value!! as LinkedList<*>).isEmpty()) {
            events.postValue(uc())
        }
    }

    private suspend fun loadKeys(vm: KeysViewModel, scope: CoroutineScope) {
        val state = vm.keysState
        val uc = vm.getKeysUseCase
        // Loading is published before the use case runs, so collectors show progress meanwhile.
        state.value = UiState(isLoading = true)
        val result = uc()
        val keys = result.getOrNull()
        if (result.isSuccess) state.value = UiState(isLoading = false, keys = keys)
        // A failure sets no error text, so RestoreUiCollector takes its loaded branch with an
        // empty key array.
        if (result.exceptionOrNull() != null) state.value = UiState(isLoading = false)
    }

    private suspend fun collectSource(builder: Any, scope: CoroutineScope) {
        /* Library code (a Hilt/lifecycle builder body) that R8 merged into this class; no caller
           starts task 3, so it stays out of the build:
        builder.s(f7.i_2.c)
        */
    }

    /** Cancels the running job when nothing is active after the timeout. */
    private suspend fun cancelIfInactive(billingManager: Any, scope: CoroutineScope) {
        /* Library code (androidx.lifecycle CoroutineLiveData's BlockRunner cancel) that R8 merged
           into this class; no caller starts task 4, so it stays out of the build:
        val delayMillis: Long = 5000
        // Waits 5 s before checking, so short gaps in activity do not cancel the job.
        delay(delayMillis)
        val current = billingManager.a
        // The job is cancelled and cleared only when c is zero or less.
        if ((current as g1.h).c <= 0) {
            (billingManager.e as Job?)?.cancel()
            billingManager.e = null
        }
        */
    }

    private suspend fun showRetry(frag: AprendVarPosCigFragment, scope: CoroutineScope) {
        // After 20 s the retry button is shown unconditionally, whatever state the screen is in.
        delay(20000)
        frag.button.visibility = View.VISIBLE
        frag.progressBar.visibility = View.GONE
        frag.tvMessage.text = frag.getString(R.string.avpcf_message_4)
    }

    private suspend fun collectPurchases(bootstrap: AppBootstrap, scope: CoroutineScope) {
        try {
            bootstrap.purchaseSource.purchasedSkus.collect(RestoreUiCollector(kind = 5, target = bootstrap))
        } catch (e: Throwable) {
            Log.d(AppBootstrap.TAG, "Collection complete", e)
            Log.d(AppBootstrap.TAG, "Collection Coroutine Scope Exited")
        }
    }

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Task ids outside 0 to 5 all run collectPurchases, and owner must match the cast for its
        // id.
        when (taskId) {
            0 -> collectKeyState(owner as BinaryReadTestFragment, scope)
            1 -> loadEvents(owner as AllVariablesAvailabilityViewModel, scope)
            2 -> loadKeys(owner as KeysViewModel, scope)
            3 -> collectSource(owner, scope)
            4 -> cancelIfInactive(owner, scope)
            5 -> showRetry(owner as AprendVarPosCigFragment, scope)
            else -> collectPurchases(owner as AppBootstrap, scope)
        }
    }
}
