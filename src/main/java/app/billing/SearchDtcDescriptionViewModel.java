package app.billing;

import lifecycle.MutableLiveData;
import lifecycle.ViewModel;

import runtime.Intrinsics;

import usecase.SearchDtcDescriptionUseCase;

/**
 * Keeps the use case, plus an events LiveData that starts with no value set.
 */
public final class SearchDtcDescriptionViewModel extends ViewModel {
    public final SearchDtcDescriptionUseCase searchDtcDescriptionUseCase;
    public final MutableLiveData events;

    public SearchDtcDescriptionViewModel(SearchDtcDescriptionUseCase searchDtcDescriptionUseCase) {
        Intrinsics.checkNotNullParameter(searchDtcDescriptionUseCase, "searchDtcDescriptionUseCase");
        this.searchDtcDescriptionUseCase = searchDtcDescriptionUseCase;
        this.events = new MutableLiveData();
    }

}
