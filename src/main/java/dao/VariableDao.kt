package dao

import app.entities.VariableAvailability

/** Room DAO of temporal.db; implemented by VariableDao_Impl. */
interface VariableDao {
    /** SELECT * FROM variables, in insertion order. */
    suspend fun getAll(): List<VariableAvailability>

    /** Inserts the rows, replacing a row with the same id. */
    suspend fun insertAll(variables: List<VariableAvailability>)
}
