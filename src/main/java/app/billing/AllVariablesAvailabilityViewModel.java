/*
 * Keeps a list of variable names in events and fills it from a background restore when asked. The
 * constructor rejects a null for any of its three use cases and stores the add and get use cases.
 * restoreVariables passes this object to RestoreJob task 1, which runs in the view model's
 * coroutine scope.
 */
package app.billing;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import app.handlers.RestoreJob;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.jvm.internal.Intrinsics;

import usecase.AddAllVariablesAvailabilityUseCase;
import usecase.ClearAllVariablesAvailabilityUseCase;
import usecase.GetAllVariablesAvailabilityUseCase;

public final class AllVariablesAvailabilityViewModel extends ViewModel {
    public final AddAllVariablesAvailabilityUseCase addUseCase;
    public final GetAllVariablesAvailabilityUseCase getUseCase;
    /**
     * Created with no value, so observers are not called until something posts a list.
     */
    public final MutableLiveData<java.util.List<String>> events;

    public AllVariablesAvailabilityViewModel(
            AddAllVariablesAvailabilityUseCase addAllVariablesAvailabilityUseCase,
            GetAllVariablesAvailabilityUseCase getAllVariablesAvailabilityUseCase,
            ClearAllVariablesAvailabilityUseCase clearAllVariablesAvailabilityUseCase) {

        Intrinsics.checkNotNullParameter(addAllVariablesAvailabilityUseCase, "addAllVariablesAvailabilityUseCase");
        Intrinsics.checkNotNullParameter(getAllVariablesAvailabilityUseCase, "getAllVariablesAvailabilityUseCase");
        Intrinsics.checkNotNullParameter(clearAllVariablesAvailabilityUseCase, "clearAllVariablesAvailabilityUseCase");

        this.addUseCase = addAllVariablesAvailabilityUseCase;
        this.getUseCase = getAllVariablesAvailabilityUseCase;
        this.events = new MutableLiveData();
    }

    /**
     * Fills events from temporal.db (RestoreJob task 1) unless it already holds variables.
     */
    public final void restoreVariables() {
        // Runs in viewModelScope, so the job is cancelled when the view model is cleared. DEFAULT
        // start schedules it at once rather than lazily.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new RestoreJob(this, 1));
    }
}
