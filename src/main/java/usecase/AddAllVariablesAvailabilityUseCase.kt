package usecase

import repository.DatabaseRepository

/** Holds the temporal.db repository that FlowCollectTask.addUseCases writes the variables to. */
class AddAllVariablesAvailabilityUseCase(@JvmField val repository: DatabaseRepository)
