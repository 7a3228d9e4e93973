/*
 * Creates view models on demand for the Hilt-generated component, with providerId choosing the
 * type. Each get call builds a new instance. Id 0 wraps the DTC DAO in a repository for the
 * description-search use case. Id 1 builds add and get use cases over the variable DAO plus a
 * clear use case, and id 2 takes the keys use case from the singleton component.
 */
package mx.com.garrevan;

import androidx.lifecycle.ViewModel;
import dao.DtcDao;
import dao.VariableDao;
import kotlin.jvm.internal.Intrinsics;
import repository.DatabaseRepository;
import domain.MatizUseCase;
import usecase.AddAllVariablesAvailabilityUseCase;
import usecase.ClearAllVariablesAvailabilityUseCase;
import usecase.GetAllVariablesAvailabilityUseCase;
import usecase.SearchDtcDescriptionUseCase;
import app.billing.AllVariablesAvailabilityViewModel;
import app.billing.KeysViewModel;
import app.billing.SearchDtcDescriptionViewModel;

public final class ViewModelInstanceProvider implements javax.inject.Provider<ViewModel> {
    /**
     * Id 2 reads from singletonImpl, while ids 0 and 1 reach the singleton component through
     * viewModelImpl.singletonCImpl.
     */
    public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonImpl;
    public final DaggerGarrevanApplication_HiltComponents_SingletonC$ViewModelCImpl viewModelImpl;
    public final int providerId;

    public ViewModelInstanceProvider(DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl, DaggerGarrevanApplication_HiltComponents_SingletonC$ViewModelCImpl viewModelImpl, int i) {
        this.singletonImpl = singletonCImpl;
        this.viewModelImpl = viewModelImpl;
        this.providerId = i;
    }

    // Builds the view model selected by providerId.
    @Override
    public final ViewModel get() {
        int i = this.providerId;
        if (i == 0) {
            DtcDao dtcDao = (DtcDao) this.viewModelImpl.singletonCImpl.provideDtcDaoProvider.get();
            Intrinsics.checkNotNullParameter(dtcDao, "genericDtcsDao");
            DatabaseRepository dtcRepository = new DatabaseRepository();
            // The repository is built with its no-argument constructor and its dao assigned by
            // field before it is handed to the use case.
            dtcRepository.dao = dtcDao;
            return new SearchDtcDescriptionViewModel(new SearchDtcDescriptionUseCase(dtcRepository));
        }
        // Ids other than 0, 1 and 2 reach the AssertionError, whose message is the id.
        if (i != 1) {
            if (i == 2) {
                return new KeysViewModel((MatizUseCase) this.singletonImpl.provideKeysUseCaseProvider.get());
            }
            throw new AssertionError(this.providerId);
        }
        DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = this.viewModelImpl.singletonCImpl;
        DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl2 = this.viewModelImpl.singletonCImpl;
        // The add and get use cases each get their own DatabaseRepository over a DAO fetched
        // separately; the clear use case is built with no repository.
        AddAllVariablesAvailabilityUseCase getUseCase = new AddAllVariablesAvailabilityUseCase(new DatabaseRepository((VariableDao) singletonCImpl.provideVariableDaoProvider.get()));
        GetAllVariablesAvailabilityUseCase checkUseCase = new GetAllVariablesAvailabilityUseCase(new DatabaseRepository((VariableDao) singletonCImpl2.provideVariableDaoProvider.get()));
        // A third DAO fetch is only null-checked, so a null DAO throws here before the view model
        // is built.
        Intrinsics.checkNotNullParameter((VariableDao) singletonCImpl2.provideVariableDaoProvider.get(), "availableVariablesDao");
        return new AllVariablesAvailabilityViewModel(getUseCase, checkUseCase, new ClearAllVariablesAvailabilityUseCase());
    }
}
