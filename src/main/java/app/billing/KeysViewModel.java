/*
 * Publishes the key table as a StateFlow of UiState. The constructor seeds the state with
 * UiState(true, null, null) and launches RestoreJob task 2 with this view model. Screens read the
 * state through getKeys.
 */
package app.billing;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlow;

import app.handlers.RestoreJob;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import androidx.lifecycle.ViewModel;

import domain.MatizUseCase;

public final class KeysViewModel extends ViewModel {
    public final MatizUseCase getKeysUseCase;
    public final MutableStateFlow<UiState> keysState;
    public final StateFlow<UiState> keysFlow;

    public KeysViewModel(MatizUseCase getKeysUseCase) {

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(getKeysUseCase, "getKeysUseCase");

        this.getKeysUseCase = getKeysUseCase;
        // The seed value means collectors receive a state at once, before the job has run.
        this.keysState =  StateFlowKt.MutableStateFlow(new UiState(true, null, null));
        // A read-only view of keysState, so code holding getKeys() cannot emit into it.
        this.keysFlow = FlowKt.asStateFlow(this.keysState);
        // Launching from the constructor starts the job as soon as the view model exists.
        // viewModelScope cancels the job when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new RestoreJob(this, 2));
    }

    /** The key table state, read by the reset screens as {@code viewModel.keys}. */
    public final StateFlow<UiState> getKeys() {
        return keysFlow;
    }
}
