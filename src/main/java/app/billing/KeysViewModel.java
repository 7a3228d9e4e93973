package app.billing;

import coroutines.BuildersKt;

import app.handlers.RestoreJob;

import flow.MutableStateFlow;
import flow.ReadonlyStateFlow;
import flow.StateFlowKt;

import lifecycle.Observables;
import lifecycle.ViewModel;

import usecase.GetKeysUseCase;

public final class KeysViewModel extends ViewModel {
    public final GetKeysUseCase getKeysUseCase;
    public final MutableStateFlow keysState;
    public final ReadonlyStateFlow keysFlow;

    public KeysViewModel(GetKeysUseCase getKeysUseCase) {

        runtime.Intrinsics.checkNotNullParameter(getKeysUseCase, "getKeysUseCase");

        this.getKeysUseCase = getKeysUseCase;
        // keysFlow gives a read-only view of this same state.
        this.keysState =  StateFlowKt.MutableStateFlow(new UiState(false, null, 7));
        this.keysFlow = new ReadonlyStateFlow(this.keysState);
        // RestoreJob is launched in the view model's scope as soon as the view model is
        // constructed.
        BuildersKt.launch(Observables.getViewModelScope(this), null, new RestoreJob(this, null, 2), 3);
    }
}
