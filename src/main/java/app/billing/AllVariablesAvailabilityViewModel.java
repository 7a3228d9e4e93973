package app.billing;

import lifecycle.MutableLiveData;
import lifecycle.ViewModel;

import runtime.Intrinsics;

import usecase.AddAllVariablesAvailabilityUseCase;
import usecase.ClearAllVariablesAvailabilityUseCase;
import usecase.GetAllVariablesAvailabilityUseCase;

public final class AllVariablesAvailabilityViewModel extends ViewModel {
    public final AddAllVariablesAvailabilityUseCase addUseCase;
    public final GetAllVariablesAvailabilityUseCase getUseCase;
    public final MutableLiveData events;

    public AllVariablesAvailabilityViewModel(
            AddAllVariablesAvailabilityUseCase addAllVariablesAvailabilityUseCase,
            GetAllVariablesAvailabilityUseCase getAllVariablesAvailabilityUseCase,
            ClearAllVariablesAvailabilityUseCase clearAllVariablesAvailabilityUseCase) {

        // All three use cases must be non-null, or construction throws. This applies to the clear
        // use case as well, even though only the add and get use cases are kept.
        Intrinsics.checkNotNullParameter(addAllVariablesAvailabilityUseCase, "addAllVariablesAvailabilityUseCase");
        Intrinsics.checkNotNullParameter(getAllVariablesAvailabilityUseCase, "getAllVariablesAvailabilityUseCase");
        Intrinsics.checkNotNullParameter(clearAllVariablesAvailabilityUseCase, "clearAllVariablesAvailabilityUseCase");

        this.addUseCase = addAllVariablesAvailabilityUseCase;
        this.getUseCase = getAllVariablesAvailabilityUseCase;
        // Starts with no value set.
        this.events = new MutableLiveData();
    }
}
