package dao

import database.Dtc

/** Room DAO of general.db; implemented by DtcDao_Impl. */
interface DtcDao {
    /** SELECT * FROM dtcs WHERE nombre = ? LIMIT 1; null when the code is not in the library. */
    suspend fun getDtc(nombre: String): Dtc?
}
