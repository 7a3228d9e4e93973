package usecase

/** Built by the Hilt provider for AllVariablesAvailabilityViewModel, which does not keep it. */
class ClearAllVariablesAvailabilityUseCase
