/*
 * Persists five kinds of single-flag entitlement records through Room, each kind in its own SQLite
 * table with an integer `entitled` flag stored as 1 or 0 and an integer `id`. The constructor
 * builds one insert, one delete and one update adapter per kind on the shared database handle, and
 * each single-entity write method runs its adapter inside a transaction that commits only if the
 * adapter returns normally. The two varargs methods hand the work to the interface's default
 * implementations while holding one transaction around the whole batch. Each getter returns
 * LiveData that re-reads the first row of one table whenever Room reports a change to that table,
 * and yields null while the table is empty.
 */
package mx.com.garrevan.billingrepo.localdb;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EntitlementsDao_Impl implements EntitlementsDao {
  // Shared database handle; every adapter below is bound to it, and every method here opens its
  // transactions and runs its queries through it.
  private final RoomDatabase __db;

  // Insertion adapters, one per entity kind, each tied to that kind's table by the SQL it returns
  // from createQuery.
  private final EntityInsertionAdapter __insertionAdapterOfChrysler;

  private final EntityInsertionAdapter __insertionAdapterOfNissan;

  private final EntityInsertionAdapter __insertionAdapterOfChevrolet;

  private final EntityInsertionAdapter __insertionAdapterOfPreverifica;

  private final EntityInsertionAdapter __insertionAdapterOfFunciones;

  // Deletion adapters match rows only by `id`, so the `entitled` value of the passed object plays
  // no part in which row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChrysler;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNissan;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfChevrolet;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPreverifica;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFunciones;

  // Update adapters rewrite both columns of the row whose `id` equals the object's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChrysler;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNissan;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfChevrolet;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPreverifica;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFunciones;

  // All fifteen adapters are created here against the same handle, so this DAO writes only to the
  // database it was constructed with.
  public EntitlementsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChrysler = new EntityInsertionAdapter<Chrysler>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes insert act as an upsert: when the new row breaks a uniqueness
        // constraint, SQLite deletes the conflicting row and writes the new one instead of
        // failing.
        return "INSERT OR REPLACE INTO `garrevan_chrysler_especifico` (`entitled`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chrysler value) {
        final int _tmp;
        // SQLite has no boolean column type, so the flag is stored as an integer: true becomes 1
        // and false becomes 0, and the getters read any non-zero value back as true.
        _tmp = value.getEntitled() ? 1 : 0;
        // Placeholders are numbered from 1 in the order of the column list, so 1 is `entitled` and
        // 2 is `id`; changing the column order in the SQL means changing these binds to match.
        stmt.bindLong(1, _tmp);
        // An entity with id 3 and entitled true is written as the row (1, 3).
        stmt.bindLong(2, value.getId());
      }
    };
    // Same shape as the Chrysler adapter, writing to the Nissan table with the same column and
    // bind order.
    this.__insertionAdapterOfNissan = new EntityInsertionAdapter<Nissan>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `garrevan_nissan_especifico` (`entitled`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Nissan value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
      }
    };
    this.__insertionAdapterOfChevrolet = new EntityInsertionAdapter<Chevrolet>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `garrevan_chevrolet_especifico` (`entitled`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chevrolet value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
      }
    };
    // Same shape again, for the Preverifica table.
    this.__insertionAdapterOfPreverifica = new EntityInsertionAdapter<Preverifica>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `garrevan_preverifica` (`entitled`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preverifica value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
      }
    };
    this.__insertionAdapterOfFunciones = new EntityInsertionAdapter<Funciones>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `garrevan_android_basic_1` (`entitled`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Funciones value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
      }
    };
    // Removes the rows whose `id` equals the object's id; if none match, the statement changes
    // nothing and raises no error.
    this.__deletionAdapterOfChrysler = new EntityDeletionOrUpdateAdapter<Chrysler>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `garrevan_chrysler_especifico` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chrysler value) {
        // The DELETE has a single placeholder, so only the id is bound.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfNissan = new EntityDeletionOrUpdateAdapter<Nissan>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `garrevan_nissan_especifico` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Nissan value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfChevrolet = new EntityDeletionOrUpdateAdapter<Chevrolet>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `garrevan_chevrolet_especifico` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chevrolet value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfPreverifica = new EntityDeletionOrUpdateAdapter<Preverifica>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `garrevan_preverifica` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preverifica value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__deletionAdapterOfFunciones = new EntityDeletionOrUpdateAdapter<Funciones>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `garrevan_android_basic_1` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Funciones value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Update never creates a row: for an object whose id is absent from the table, the WHERE
    // clause matches nothing and the table stays as it was, whereas insert would add it.
    this.__updateAdapterOfChrysler = new EntityDeletionOrUpdateAdapter<Chrysler>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its change on a constraint violation; the
        // resulting exception then skips the calling method's setTransactionSuccessful.
        return "UPDATE OR ABORT `garrevan_chrysler_especifico` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chrysler value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        // The id fills both the SET value (placeholder 2) and the WHERE value (placeholder 3), so
        // the row keeps its id and only `entitled` can change; for entitled false and id 7 the
        // binds are 0, 7, 7.
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__updateAdapterOfNissan = new EntityDeletionOrUpdateAdapter<Nissan>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `garrevan_nissan_especifico` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Nissan value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__updateAdapterOfChevrolet = new EntityDeletionOrUpdateAdapter<Chevrolet>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `garrevan_chevrolet_especifico` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Chevrolet value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__updateAdapterOfPreverifica = new EntityDeletionOrUpdateAdapter<Preverifica>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `garrevan_preverifica` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preverifica value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
    this.__updateAdapterOfFunciones = new EntityDeletionOrUpdateAdapter<Funciones>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `garrevan_android_basic_1` SET `entitled` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Funciones value) {
        final int _tmp;
        _tmp = value.getEntitled() ? 1 : 0;
        stmt.bindLong(1, _tmp);
        stmt.bindLong(2, value.getId());
        stmt.bindLong(3, value.getId());
      }
    };
  }

  // Writes one Chrysler row inside its own transaction.
  @Override
  public void insert(Chrysler entitlement) {
    // Throws if a suspending (coroutine) transaction is in progress on this database, before any
    // transaction is opened here.
    __db.assertNotSuspendingTransaction();
    // When the caller already holds a transaction on this thread, this one nests inside it, and
    // the write commits only when the outer transaction does.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChrysler.insert(entitlement);
      // Reached only when the insert returned normally; marking success is what lets
      // endTransaction commit rather than roll back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so a thrown insert leaves neither an open transaction nor a partial
      // write.
      __db.endTransaction();
    }
  }

  // Same transaction wrapping as the Chrysler insert, for the Nissan table.
  @Override
  public void insert(Nissan entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfNissan.insert(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Chevrolet entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChevrolet.insert(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Preverifica entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreverifica.insert(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction wrapping, for the Funciones table.
  @Override
  public void insert(Funciones entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFunciones.insert(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the Chrysler row with this object's id under the same commit-or-roll-back wrapping as
  // insert.
  @Override
  public void delete(Chrysler entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the object and executes the DELETE; the count of affected rows it returns is
      // not used here.
      __deletionAdapterOfChrysler.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Nissan entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfNissan.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same delete pattern, for the Chevrolet table.
  @Override
  public void delete(Chevrolet entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChevrolet.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Preverifica entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfPreverifica.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Funciones entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFunciones.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the Chrysler row with this object's id; if no row has that id, nothing is written and
  // no error is raised.
  @Override
  public void update(Chrysler entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint abort from the UPDATE propagates out of handle, so the transaction below ends
      // unmarked and rolls back.
      __updateAdapterOfChrysler.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Nissan entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfNissan.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Chevrolet entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChevrolet.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same update pattern, for the Preverifica table.
  @Override
  public void update(Preverifica entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfPreverifica.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Funciones entitlement) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFunciones.handle(entitlement);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Takes any mix of entitlement kinds and lets the interface's default implementation perform the
  // writes, holding one transaction across all of them.
  @Override
  public void insert(Entitlement... entitlements) {
    // Opened before delegating so every write made by the default implementation commits together;
    // a thrown exception skips setTransactionSuccessful and none of them persist.
    __db.beginTransaction();
    try {
      // The DAO passes itself, so the default implementation can call back into this object's
      // write methods, whose own transactions then nest inside this one.
      EntitlementsDao.DefaultImpls.insert(this, entitlements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Batch counterpart of the varargs insert, with the same single transaction around the
  // interface's default update.
  @Override
  public void update(Entitlement... entitlements) {
    __db.beginTransaction();
    try {
      EntitlementsDao.DefaultImpls.update(this, entitlements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns an observable view of one Chrysler row instead of running the query now; the query
  // runs while the LiveData is active and again each time the table is invalidated.
  @Override
  public LiveData<Chrysler> getChrysler() {
    // LIMIT 1 with no ORDER BY: when the table holds several rows, which one comes back is left to
    // SQLite.
    final String _sql = "SELECT * FROM garrevan_chrysler_especifico LIMIT 1";
    // Acquired from Room's statement pool with zero bind arguments, since the SQL has no
    // placeholders; the same statement is reused by every re-run of the query below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells the invalidation tracker which table to watch, so a committed
    // write to it re-runs the callable and pushes the new result; `false` means the query is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"garrevan_chrysler_especifico"}, false, new Callable<Chrysler>() {
      @Override
      public Chrysler call() throws Exception {
        // Runs on Room's background query executor, not on the caller's thread; `false` returns
        // the cursor without copying it into memory, and `null` gives no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name, so their order in `SELECT *` does not matter; a missing
          // column throws IllegalArgumentException instead of reading the wrong data.
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Chrysler _result;
          // moveToFirst returns false on an empty table, and observers then receive null.
          if(_cursor.moveToFirst()) {
            final boolean _tmpEntitled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEntitled);
            // Any non-zero integer counts as entitled: stored 1 gives true, stored 0 gives false.
            _tmpEntitled = _tmp != 0;
            // The constructor takes only the flag, so the id is applied afterwards through setId.
            _result = new Chrysler(_tmpEntitled);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closed in finally so the cursor is released even when a column lookup throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is shared by every run of call, so it is not released after each
        // query; it returns to the pool only when this callable is garbage-collected.
        _statement.release();
      }
    });
  }

  // Same observable single-row read as getChrysler, over the Nissan table; null while that table
  // is empty.
  @Override
  public LiveData<Nissan> getNissan() {
    final String _sql = "SELECT * FROM garrevan_nissan_especifico LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"garrevan_nissan_especifico"}, false, new Callable<Nissan>() {
      @Override
      public Nissan call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Nissan _result;
          if(_cursor.moveToFirst()) {
            final boolean _tmpEntitled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEntitled);
            _tmpEntitled = _tmp != 0;
            _result = new Nissan(_tmpEntitled);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same observable read, over the Chevrolet table.
  @Override
  public LiveData<Chevrolet> getChevrolet() {
    final String _sql = "SELECT * FROM garrevan_chevrolet_especifico LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"garrevan_chevrolet_especifico"}, false, new Callable<Chevrolet>() {
      @Override
      public Chevrolet call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Chevrolet _result;
          if(_cursor.moveToFirst()) {
            final boolean _tmpEntitled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEntitled);
            _tmpEntitled = _tmp != 0;
            _result = new Chevrolet(_tmpEntitled);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Same observable read, over the Preverifica table.
  @Override
  public LiveData<Preverifica> getPreverifica() {
    final String _sql = "SELECT * FROM garrevan_preverifica LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"garrevan_preverifica"}, false, new Callable<Preverifica>() {
      @Override
      public Preverifica call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Preverifica _result;
          if(_cursor.moveToFirst()) {
            final boolean _tmpEntitled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEntitled);
            _tmpEntitled = _tmp != 0;
            _result = new Preverifica(_tmpEntitled);
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Observable read of the Funciones row; apart from the table it follows getChrysler step for
  // step, including null for an empty table.
  @Override
  public LiveData<Funciones> getFunciones() {
    final String _sql = "SELECT * FROM garrevan_android_basic_1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Funciones entity lives in `garrevan_android_basic_1`, not in a table named after the
    // entity. Any SQL that touches it must use this table name.
    return __db.getInvalidationTracker().createLiveData(new String[]{"garrevan_android_basic_1"}, false, new Callable<Funciones>() {
      @Override
      public Funciones call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A lookup failure here throws out of call before any row is read, and the finally block
          // still closes the cursor.
          final int _cursorIndexOfEntitled = CursorUtil.getColumnIndexOrThrow(_cursor, "entitled");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final Funciones _result;
          if(_cursor.moveToFirst()) {
            final boolean _tmpEntitled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEntitled);
            // Stored 1 gives true and stored 0 gives false, matching the 1 or 0 written by the
            // Funciones adapters.
            _tmpEntitled = _tmp != 0;
            _result = new Funciones(_tmpEntitled);
            // The stored id is read with getInt and applied after construction, since the
            // constructor takes only the flag.
            _result.setId(_cursor.getInt(_cursorIndexOfId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the shared statement to the pool once this callable is collected, not after each
        // query.
        _statement.release();
      }
    });
  }
}
