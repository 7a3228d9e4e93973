/*
 * One RoomOpenDelegate class serves both databases and picks its branch per instance from the dtcs
 * flag. Room calls createAllTables on a new file and records the identity hash in
 * room_master_table. onOpen starts the concrete database's invalidation tracker, and
 * onValidateSchema compares the live table with the expected columns. The create and migrate hooks
 * do nothing.
 */
package delegate;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import mx.com.garrevan.data.database.AvailableVariablesDatabase_Impl;
import mx.com.garrevan.data.database.GenericDtcsDatabase_Impl;

/**
 * Schema of the two Room databases, version 1: general.db (table dtcs, built from the asset
 * General.db, so its table must match the one below) and temporal.db (table variables).
 */
public final class DatabaseOpenDelegate extends RoomOpenDelegate {
    /**
     * Identity hashes stored in room_master_table. Room compares an existing file's stored hash
     * with this one when it opens the file.
     */
    private static final String DTCS_HASH = "5f1b2c3d4e5f60718293a4b5c6d7e8f9";
    private static final String VARIABLES_HASH = "a0b1c2d3e4f5061728394a5b6c7d8e9f";
    public final RoomDatabase database;
    private final boolean dtcs;

    public DatabaseOpenDelegate(RoomDatabase database) {
        // Version 1, with the same hash passed as both identity hash and legacy hash for each
        // database.
        super(1, database instanceof GenericDtcsDatabase_Impl ? DTCS_HASH : VARIABLES_HASH,
                database instanceof GenericDtcsDatabase_Impl ? DTCS_HASH : VARIABLES_HASH);
        this.database = database;
        // Any database that is not a GenericDtcsDatabase_Impl takes the variables branch, and
        // onOpen then casts it to AvailableVariablesDatabase_Impl.
        this.dtcs = database instanceof GenericDtcsDatabase_Impl;
    }

    @Override
    public void createAllTables(SQLiteConnection connection) {
        if (dtcs) {
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `dtcs` (`nombre` TEXT NOT NULL, `descripcion_es` TEXT, `descripcion_en` TEXT, PRIMARY KEY(`nombre`))");
        } else {
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `variables` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL)");
        }
        // Room keeps a single master row under the fixed id 42, and OR REPLACE keeps it single.
        // getIdentityHash returns the hash given to the constructor.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + getIdentityHash() + "')");
    }

    @Override
    public void dropAllTables(SQLiteConnection connection) {
        // Only this database's own table is dropped; room_master_table stays.
        SQLite.execSQL(connection, dtcs ? "DROP TABLE IF EXISTS `dtcs`" : "DROP TABLE IF EXISTS `variables`");
    }

    @Override
    public void onCreate(SQLiteConnection connection) {
    }

    @Override
    public void onOpen(SQLiteConnection connection) {
        // The cast matches the type tested in the constructor, so each database starts its own
        // tracker.
        if (dtcs) {
            ((GenericDtcsDatabase_Impl) database).initInvalidationTracker(connection);
        } else {
            ((AvailableVariablesDatabase_Impl) database).initInvalidationTracker(connection);
        }
    }

    @Override
    public void onPreMigrate(SQLiteConnection connection) {
    }

    @Override
    public void onPostMigrate(SQLiteConnection connection) {
    }

    @Override
    public ValidationResult onValidateSchema(SQLiteConnection connection) {
        Map<String, TableInfo.Column> columns = new HashMap<>();
        String table;
        if (dtcs) {
            table = "dtcs";
            // Column arguments are name, type, not-null, primary-key position (1 for the only key
            // column, 0 outside the key), default and origin. The descriptions may be NULL.
            columns.put("nombre", new TableInfo.Column("nombre", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            columns.put("descripcion_es", new TableInfo.Column("descripcion_es", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            columns.put("descripcion_en", new TableInfo.Column("descripcion_en", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        } else {
            table = "variables";
            columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            columns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        }
        // The expected table has no foreign keys and no indices.
        TableInfo expected = new TableInfo(table, columns, new HashSet<>(), new HashSet<>());
        TableInfo existing = TableInfo.read(connection, table);
        if (!expected.equals(existing)) {
            // Room refuses to open the database on a false result and reports this text with both
            // table descriptions.
            return new ValidationResult(false, table + "\n Expected:\n" + expected + "\n Found:\n" + existing);
        }
        return new ValidationResult(true, null);
    }
}
