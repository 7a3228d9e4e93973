package app.billing;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;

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

    /**
     * Code typed in the library dialog; submitSearchDTCDescription (SearchDtcDescriptionSearch.kt)
     * looks it up and posts the description, blank when unknown, to events.
     */
    public String dtcsTags = "";

    public final void setDtcsTags(String tags) {
        this.dtcsTags = tags;
    }

}
