package usecase

import dao.VariableDao
import java.util.LinkedList
import repository.DatabaseRepository

/** Returns the names stored in temporal.db (table variables), in insertion order. */
class GetAllVariablesAvailabilityUseCase(@JvmField val repository: DatabaseRepository) {
    suspend operator fun invoke(): LinkedList<String> {
        val names = LinkedList<String>()
        (repository.dao as VariableDao).getAll().mapTo(names) { it.name }
        return names
    }
}
