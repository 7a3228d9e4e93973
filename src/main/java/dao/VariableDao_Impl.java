/*
 * Implements the variables DAO with Room's driver API. Both methods hand their work to
 * DBUtil.performSuspending, which runs it on a connection and resumes the caller through the
 * continuation. Reads step a prepared SELECT into VariableAvailability objects; writes go through
 * one insert adapter built once in the constructor.
 */
package dao;

import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import app.entities.VariableAvailability;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * VariableDao over AvailableVariablesDatabase, table "variables"(id, name).
 */
public final class VariableDao_Impl implements VariableDao {
    public final RoomDatabase db;
    public final EntityInsertAdapter<VariableAvailability> insertAdapter;

    public VariableDao_Impl(RoomDatabase db) {
        this.db = db;
        this.insertAdapter = new EntityInsertAdapter<VariableAvailability>() {
            @Override
            protected String createQuery() {
                // nullif turns an id of 0 into NULL, so AUTOINCREMENT assigns a fresh id. A
                // nonzero id replaces the row holding it: id 0 with "RPM" gets the next id, while
                // id 5 overwrites row 5.
                return "INSERT OR REPLACE INTO `variables` (`id`,`name`) VALUES (nullif(?, 0),?)";
            }

            @Override
            protected void bind(SQLiteStatement statement, VariableAvailability entity) {
                statement.bindLong(1, entity.id);
                statement.bindText(2, entity.name);
            }
        };
    }

    @Override
    public Object getAll(Continuation<? super List<VariableAvailability>> continuation) {
        // The flags make this a read-only call outside any transaction.
        return DBUtil.performSuspending(db, true, false, connection -> {
            SQLiteStatement statement = connection.prepare("SELECT * FROM variables");
            try {
                // Looking indices up by name keeps the reads right whatever column order SELECT *
                // returns, and fails loudly if a column is missing.
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");
                List<VariableAvailability> result = new ArrayList<>();
                while (statement.step()) {
                    // The INTEGER id comes back as a 64-bit long and is narrowed to the entity's
                    // int.
                    result.add(new VariableAvailability((int) statement.getLong(idIndex), statement.getText(nameIndex)));
                }
                return result;
            } finally {
                // Closing in finally releases the statement even when a column lookup or step
                // throws.
                statement.close();
            }
        }, continuation);
    }

    @Override
    public Object insertAll(List<VariableAvailability> variables, Continuation<? super Unit> continuation) {
        // Written in one transaction.
        return DBUtil.performSuspending(db, false, true, connection -> {
            // Every element of variables is bound in turn to the adapter's prepared insert.
            insertAdapter.insert(connection, variables);
            return Unit.INSTANCE;
        }, continuation);
    }
}
