package app.billing

/**
 * Looks up the code set by setDtcsTags in general.db and posts its description to events; a code
 * the library lacks posts "", which DTCFragment2 shows as R.string.sert.
 */
suspend fun SearchDtcDescriptionViewModel.submitSearchDTCDescription() {
    events.postValue(searchDtcDescriptionUseCase(dtcsTags))
}
