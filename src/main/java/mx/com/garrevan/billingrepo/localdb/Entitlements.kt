/*
 * Defines five Room tables that each keep one boolean, and a DAO that writes and observes them.
 * Every entity inherits the id from Entitlement, fixed at 1. So with REPLACE, an insert overwrites
 * the single row instead of adding another. The vararg insert and update pass each item to the
 * overload for its own type inside one transaction. The reads return LiveData of a table's first
 * row.
 */
package mx.com.garrevan.billingrepo.localdb

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

/**
 * The entities and DAO interface behind EntitlementsDao_Impl: a local copy, one single-row table
 * per package, of whether the user is entitled to it. Nothing in the current app builds this
 * store; the packages' purchase state lives in billing.BillingDataSource.
 */
abstract class Entitlement {
    /**
     * Never changed here, so all rows share key 1 and each table holds at most one row.
     */
    @PrimaryKey
    var id: Int = 1
}

/**
 * Table names differ from class names; the queries below must use the table names.
 */
@Entity(tableName = "garrevan_chrysler_especifico")
class Chrysler(val entitled: Boolean) : Entitlement()

@Entity(tableName = "garrevan_nissan_especifico")
class Nissan(val entitled: Boolean) : Entitlement()

@Entity(tableName = "garrevan_chevrolet_especifico")
class Chevrolet(val entitled: Boolean) : Entitlement()

@Entity(tableName = "garrevan_preverifica")
class Preverifica(val entitled: Boolean) : Entitlement()

@Entity(tableName = "garrevan_android_basic_1")
class Funciones(val entitled: Boolean) : Entitlement()

@Dao
interface EntitlementsDao {
    /**
     * On a second insert, REPLACE drops the existing id-1 row and writes the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) fun insert(entitlement: Chrysler)
    @Insert(onConflict = OnConflictStrategy.REPLACE) fun insert(entitlement: Nissan)
    @Insert(onConflict = OnConflictStrategy.REPLACE) fun insert(entitlement: Chevrolet)
    @Insert(onConflict = OnConflictStrategy.REPLACE) fun insert(entitlement: Preverifica)
    @Insert(onConflict = OnConflictStrategy.REPLACE) fun insert(entitlement: Funciones)

    /**
     * Room deletes by primary key, so the entitled value of the argument does not matter.
     */
    @androidx.room.Delete fun delete(entitlement: Chrysler)
    @androidx.room.Delete fun delete(entitlement: Nissan)
    @androidx.room.Delete fun delete(entitlement: Chevrolet)
    @androidx.room.Delete fun delete(entitlement: Preverifica)
    @androidx.room.Delete fun delete(entitlement: Funciones)

    /**
     * Matches the row by id 1; on an empty table nothing changes.
     */
    @Update fun update(entitlement: Chrysler)
    @Update fun update(entitlement: Nissan)
    @Update fun update(entitlement: Chevrolet)
    @Update fun update(entitlement: Preverifica)
    @Update fun update(entitlement: Funciones)

    /** Inserts each entitlement into its own table. */
    @Transaction
    fun insert(vararg entitlements: Entitlement) {
        // An Entitlement of any other subclass matches no branch and is skipped without error.
        for (entitlement in entitlements) {
            // Each branch smart-casts to the concrete type, so the call resolves to the
            // single-entity overload rather than back to this vararg method.
            when (entitlement) {
                is Chrysler -> insert(entitlement)
                is Nissan -> insert(entitlement)
                is Chevrolet -> insert(entitlement)
                is Preverifica -> insert(entitlement)
                is Funciones -> insert(entitlement)
            }
        }
    }

    /** Updates each entitlement in its own table. */
    @Transaction
    fun update(vararg entitlements: Entitlement) {
        // Under @Transaction, a failure part-way rolls back the updates already made in this call.
        for (entitlement in entitlements) {
            when (entitlement) {
                is Chrysler -> update(entitlement)
                is Nissan -> update(entitlement)
                is Chevrolet -> update(entitlement)
                is Preverifica -> update(entitlement)
                is Funciones -> update(entitlement)
            }
        }
    }

    /**
     * The LiveData value is null while the table is empty, and Room re-emits it when the table
     * changes.
     */
    @Query("SELECT * FROM garrevan_chrysler_especifico LIMIT 1") fun getChrysler(): LiveData<Chrysler>
    @Query("SELECT * FROM garrevan_nissan_especifico LIMIT 1") fun getNissan(): LiveData<Nissan>
    @Query("SELECT * FROM garrevan_chevrolet_especifico LIMIT 1") fun getChevrolet(): LiveData<Chevrolet>
    @Query("SELECT * FROM garrevan_preverifica LIMIT 1") fun getPreverifica(): LiveData<Preverifica>
    @Query("SELECT * FROM garrevan_android_basic_1 LIMIT 1") fun getFunciones(): LiveData<Funciones>
}
