package domain

import repository.MatizRepository

/**
 * The keys use case of KeysViewModel (provided by SingletonProvider 4 as the keys use case):
 * the table rows, or the failure that reading them raised.
 */
class MatizUseCase(private val repository: MatizRepository) {
    operator fun invoke(): Result<Array<IntArray>> = runCatching { repository.getKeys() }
}
