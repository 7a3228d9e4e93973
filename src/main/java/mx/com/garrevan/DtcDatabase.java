/*
 * Wraps SQLite databases shipped in the app's assets, one file per database type: 1 chevrolet.db,
 * 2 chrysler.db, 3 nissan.db, and any other value General.db. When a file is missing it is copied
 * from the assets into the app's databases directory. openDatabase then opens it and stores the
 * connection in db, which every query and update method reads and requires to be non-null. Besides
 * code descriptions, the class reads and writes a per-user efficiency table keyed by name and
 * reads a "graficas" table. Type 0 differs from the others in how paths are found, how failures
 * are reported and the order in which close() releases connections.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public final class DtcDatabase extends SQLiteOpenHelper {
    /**
     * Column names of the English and Spanish descriptions in the code tables.
     */
    public static final String DESC_EN = "descripcion_en";
    public static final String DESC_ES = "descripcion_es";
    public static final String DISTANCIA = "_distancia_total";
    public static final String EFICIENCIA = "_eficiencia_total";
    public static final String ID = "_id";
    public static final String LITROS = "_litros_total";
    public static final String NOMBRE = "_nombre";
    /**
     * Table holding one efficiency row per user name, with totals and seven velocity columns.
     */
    public static final String NOMBRE_TABLA = "usuarios_eficiencia";
    public static final String TIEMPO = "_tiempo_total";
    /**
     * Index 0 to 6 maps to _vel1 to _vel7, and callers fill them in that order.
     */
    public static final String[] VELOCITY_COLUMNS = {"_vel1", "_vel2", "_vel3", "_vel4", "_vel5", "_vel6", "_vel7"};
    /**
     * Set only by openDatabase, null before then and closed by close().
     */
    public SQLiteDatabase db;
    /**
     * Chooses both the file name and the per-type branch taken in the methods below.
     */
    public final int databaseType;
    public final Context context;

    public DtcDatabase(Context context, int i) {
        // Version 1 is passed with an empty onCreate and onUpgrade, so the helper never builds or
        // migrates a schema; the content comes entirely from the copied asset.
        super(context, databaseName(i), null, 1);
        Intrinsics.checkNotNullParameter(context, "context");
        this.databaseType = i;
        this.context = context;
    }

    private static String databaseName(int i) {
        // For example, 2 gives chrysler.db, while 0, 4 or -1 all give General.db.
        return i != 1 ? i != 2 ? i != 3 ? "General.db" : "nissan.db" : "chrysler.db" : "chevrolet.db";
    }

    /**
     * Streams the asset of the same name over the database file in 1024-byte blocks, replacing
     * whatever is there. Type 0 writes to the path from getDatabasePath, and the others build the
     * path from the parent of the files directory plus "/databases/". Any type other than 0, 1 or
     * 2 takes the default branch and copies nissan.db.
     */
    public final void copyDatabaseFromAssets() {
        try {
            switch (this.databaseType) {
                case 0: {
                    File databasePath = this.context.getDatabasePath("General.db");
                    InputStream input = this.context.getAssets().open("General.db");
                    Intrinsics.checkNotNullExpressionValue(input, "open(...)");
                    OutputStream output = new FileOutputStream(databasePath);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        // read returns -1 at the end of the asset, which ends the loop.
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    return;
                }
                case 1: {
                    String parent = this.context.getFilesDir().getParent();
                    Intrinsics.checkNotNull(parent);
                    String directory = parent.concat("/databases/");
                    InputStream input = this.context.getAssets().open("chevrolet.db");
                    Intrinsics.checkNotNullExpressionValue(input, "open(...)");
                    OutputStream output = new FileOutputStream(directory + "chevrolet.db");
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    return;
                }
                case 2: {
                    String parent = this.context.getFilesDir().getParent();
                    Intrinsics.checkNotNull(parent);
                    String directory = parent.concat("/databases/");
                    InputStream input = this.context.getAssets().open("chrysler.db");
                    Intrinsics.checkNotNullExpressionValue(input, "open(...)");
                    OutputStream output = new FileOutputStream(directory + "chrysler.db");
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    return;
                }
                default: {
                    String parent = this.context.getFilesDir().getParent();
                    Intrinsics.checkNotNull(parent);
                    String directory = parent.concat("/databases/");
                    InputStream input = this.context.getAssets().open("nissan.db");
                    Intrinsics.checkNotNullExpressionValue(input, "open(...)");
                    OutputStream output = new FileOutputStream(directory + "nissan.db");
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                    output.flush();
                    output.close();
                    input.close();
                    return;
                }
            }
        } catch (Throwable thrown) {
            // Any exception, including a checked IOException, leaves through sneakyThrow unchanged
            // and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Copies the asset only when the file is absent, so an existing file is not overwritten on
     * later starts.
     */
    public void copyDatabaseIfMissing() {
        switch (this.databaseType) {
            case 0:
                if (!this.context.getDatabasePath("General.db").exists()) {
                    try {
                        // getWritableDatabase creates an empty database file and its directory,
                        // and close releases it. The copy then has a directory to write into and
                        // replaces the empty file.
                        getWritableDatabase();
                        close();
                        copyDatabaseFromAssets();
                        return;
                    } catch (SQLiteCantOpenDatabaseException e) {
                        Log.d("DTCPlotsAdapter", "Error", e);
                        // Only a failure to open the empty database lands here. An IOException
                        // from the copy passes through undeclared.
                        throw new Error("Error copiando la base de datos de los assets");
                    }
                } else {
                    return;
                }
            default:
                // The existence check here is on this type's own database file.
                if (!this.context.getDatabasePath(getDatabaseName()).exists()) {
                    // Unlike in type 0, an open failure here is outside the try and propagates as
                    // thrown.
                    getWritableDatabase();
                    close();
                    try {
                        copyDatabaseFromAssets();
                        return;
                    } catch (Exception e) {
                        // copyDatabaseFromAssets rethrows IOException without declaring it.
                        if (e instanceof IOException) {
                            throw new Error("Error copiando la base de datos de los assets: " + e);
                        }
                        // Any other exception, such as a runtime exception, is rethrown unchanged.
                        throw e;
                    }
                } else {
                    return;
                }
        }
    }

    /**
     * Returns true when at least one row has this name and false otherwise. String.valueOf turns a
     * null name into the text "null", which is then matched literally.
     */
    public synchronized boolean deleteUserEfficiency(String name) {
        SQLiteDatabase database = this.db;
        Intrinsics.checkNotNull(database);
        String[] selectionArgs = {String.valueOf(name)};
        Cursor query = database.query(true, NOMBRE_TABLA, new String[]{ID, NOMBRE, TIEMPO, DISTANCIA, EFICIENCIA, LITROS}, "_nombre=?", selectionArgs, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(query, "query(...)");
        // The first delete removes every matching row, so later passes of the loop delete nothing.
        // The result depends only on whether the query found a row.
        if (query.getCount() > 0) {
            do {
                SQLiteDatabase writer = this.db;
                Intrinsics.checkNotNull(writer);
                writer.delete(NOMBRE_TABLA, "_nombre=?", selectionArgs);
            } while (query.moveToNext());
            query.close();
            return true;
        }
        query.close();
        return false;
    }

    /**
     * Adds a row for a new name, with the four totals and all seven velocities set to 0. Returns
     * false without writing when the name already exists, so this method never adds a second row
     * for a name.
     */
    public synchronized boolean insertUserEfficiency(String name) {
        SQLiteDatabase database = this.db;
        Intrinsics.checkNotNull(database);
        Cursor query = database.query(true, NOMBRE_TABLA, new String[]{ID, NOMBRE, TIEMPO, DISTANCIA, EFICIENCIA, LITROS}, "_nombre=?", new String[]{String.valueOf(name)}, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(query, "query(...)");
        if (query.getCount() > 0) {
            query.close();
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(NOMBRE, name);
        contentValues.put(TIEMPO, (Integer) 0);
        contentValues.put(LITROS, (Integer) 0);
        contentValues.put(DISTANCIA, (Integer) 0);
        contentValues.put(EFICIENCIA, (Integer) 0);
        contentValues.put(VELOCITY_COLUMNS[0], (Integer) 0);
        contentValues.put(VELOCITY_COLUMNS[1], (Integer) 0);
        contentValues.put(VELOCITY_COLUMNS[2], (Integer) 0);
        contentValues.put(VELOCITY_COLUMNS[3], (Integer) 0);
        contentValues.put(VELOCITY_COLUMNS[4], (Integer) 0);
        contentValues.put(VELOCITY_COLUMNS[5], (Integer) 0);
        contentValues.put(VELOCITY_COLUMNS[6], (Integer) 0);
        SQLiteDatabase writer = this.db;
        Intrinsics.checkNotNull(writer);
        writer.insert(NOMBRE_TABLA, null, contentValues);
        query.close();
        return true;
    }

    /**
     * Column indexes in the returned cursor: 0 _id, 1 _nombre, 2 _tiempo_total, 3 _litros_total, 4
     * _distancia_total, 5 _eficiencia_total, and 6 to 12 for _vel1 to _vel7. The caller must close
     * the cursor.
     */
    public synchronized Cursor queryAllUserEfficiency() {
        SQLiteDatabase database;
        database = this.db;
        Intrinsics.checkNotNull(database);
        Cursor query = database.query(true, NOMBRE_TABLA, new String[]{ID, NOMBRE, TIEMPO, LITROS, DISTANCIA, EFICIENCIA, VELOCITY_COLUMNS[0], VELOCITY_COLUMNS[1], VELOCITY_COLUMNS[2], VELOCITY_COLUMNS[3], VELOCITY_COLUMNS[4], VELOCITY_COLUMNS[5], VELOCITY_COLUMNS[6]}, null, null, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(query, "query(...)");
        return query;
    }

    /**
     * Returns null when the query raises SQLiteException, so callers must check for null. Column 0
     * holds the English description for type 0 but the Spanish one for the other types.
     */
    public Cursor queryDtcDescription(String str) {
        switch (this.databaseType) {
            case 0: {
                Intrinsics.checkNotNullParameter(str, "codigo");
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = this.db;
                    Intrinsics.checkNotNull(database);
                    // Type 0 reads distinct rows of table "dtcs" matched on "nombre", while the
                    // other types read "ChevDTC" matched on "codigo".
                    cursor = database.query(true, "dtcs", new String[]{DESC_EN, DESC_ES}, "nombre=?", new String[]{str}, null, null, null, null);
                    return cursor;
                } catch (SQLiteException e) {
                    Log.d("DTCPlotsAdapter", "Error", e);
                    return cursor;
                }
            }
            default: {
                Intrinsics.checkNotNullParameter(str, "s");
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = this.db;
                    Intrinsics.checkNotNull(database);
                    cursor = database.query("ChevDTC", new String[]{DESC_ES, DESC_EN}, "codigo=?", new String[]{str}, null, null, null);
                    return cursor;
                } catch (SQLiteException e) {
                    e.printStackTrace();
                    return cursor;
                }
            }
        }
    }

    /**
     * Uses the same column layout as queryAllUserEfficiency, limited to rows whose name matches; a
     * null name is matched as "null".
     */
    public synchronized Cursor queryUserEfficiency(String name) {
        SQLiteDatabase database;
        database = this.db;
        Intrinsics.checkNotNull(database);
        Cursor query = database.query(true, NOMBRE_TABLA, new String[]{ID, NOMBRE, TIEMPO, LITROS, DISTANCIA, EFICIENCIA, VELOCITY_COLUMNS[0], VELOCITY_COLUMNS[1], VELOCITY_COLUMNS[2], VELOCITY_COLUMNS[3], VELOCITY_COLUMNS[4], VELOCITY_COLUMNS[5], VELOCITY_COLUMNS[6]}, "_nombre=?", new String[]{String.valueOf(name)}, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(query, "query(...)");
        return query;
    }

    /**
     * The row to change is found by the _nombre value inside contentValues itself, so that value
     * must be set. Only the columns present in contentValues are written. Returns false when no
     * row has that name, and nothing is inserted in that case.
     */
    public synchronized boolean updateUserEfficiency(ContentValues contentValues) {
        SQLiteDatabase database = this.db;
        Intrinsics.checkNotNull(database);
        String[] selectionArgs = {String.valueOf(contentValues.getAsString(NOMBRE))};
        Cursor query = database.query(true, NOMBRE_TABLA, new String[]{ID, NOMBRE, TIEMPO, DISTANCIA, EFICIENCIA, LITROS}, "_nombre=?", selectionArgs, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(query, "query(...)");
        if (query.getCount() > 0) {
            do {
                SQLiteDatabase writer = this.db;
                Intrinsics.checkNotNull(writer);
                writer.update(NOMBRE_TABLA, contentValues, "_nombre=?", selectionArgs);
            } while (query.moveToNext());
            query.close();
            return true;
        }
        query.close();
        return false;
    }

    /**
     * Returns distinct "graficas" rows whose mema column equals str, with the fourteen listed
     * columns in that order.
     */
    public Cursor queryGraficaByMema(String str) {
        SQLiteDatabase database = this.db;
        Intrinsics.checkNotNull(database);
        Cursor query = database.query(true, "graficas", new String[]{"variable", "offset", "slope", "mema", "memb", "unit", "format", "ningles", "cbingles", "iunit", "ioffset", "islope", "uingles", "eunit"}, "mema=?", new String[]{String.valueOf(str)}, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(query, "query(...)");
        return query;
    }

    public Cursor queryGraficaByVariable(String str) {
        SQLiteDatabase database = this.db;
        Intrinsics.checkNotNull(database);
        String[] columns = {"variable", "offset", "slope", "mema", "memb", "unit", "format", "ningles", "cbingles", "iunit", "ioffset", "islope", "uingles", "eunit"};
        // getLanguage returns the ISO language code of the default locale. The
        // result decides whether str is matched against "variable" or "ningles".
        String language = Locale.getDefault().getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        // Under a Spanish default locale, "X" matches rows where variable is "X"; under any other
        // language it matches rows where ningles is "X".
        Cursor query = database.query(true, "graficas", columns, (language.equals("es") ? "variable" : "ningles") + "=?", new String[]{String.valueOf(str)}, null, null, null, null);
        Intrinsics.checkNotNullExpressionValue(query, "query(...)");
        return query;
    }

    private void createSchemaA(SQLiteDatabase database) {
    }

    private void createSchemaB(SQLiteDatabase database) {
    }

    private void createSchemaC(SQLiteDatabase database) {
    }

    private void createSchemaD(SQLiteDatabase database) {
    }

    private void upgradeSchemaA(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private void upgradeSchemaB(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private void upgradeSchemaC(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    private void upgradeSchemaD(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * Releases both the connection in db and any connection the helper opened itself. Type 0
     * closes db first and the other types close it last. The null check lets close() run before
     * openDatabase has set db.
     */
    @Override
    public final synchronized void close() {
        switch (this.databaseType) {
            case 0: {
                SQLiteDatabase database = this.db;
                if (database != null) {
                    Intrinsics.checkNotNull(database);
                    database.close();
                }
                super.close();
                return;
            }
            default: {
                super.close();
                SQLiteDatabase database = this.db;
                if (database != null) {
                    Intrinsics.checkNotNull(database);
                    database.close();
                }
                return;
            }
        }
    }

    /**
     * Runs only for connections the helper opens, such as getWritableDatabase during the copy.
     * openDatabase uses the static SQLiteDatabase.openDatabase, which does not call it.
     */
    @Override
    public void onConfigure(SQLiteDatabase database) {
        switch (this.databaseType) {
            case 0:
                Intrinsics.checkNotNullParameter(database, "db");
                super.onConfigure(database);
                database.disableWriteAheadLogging();
                return;
            default:
                super.onConfigure(database);
                return;
        }
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // The databases are copied from the assets, so nothing is created here.
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Upgrades are not handled.
    }

    /**
     * Type 0 copies General.db on first use. Other types open their own database file in the
     * databases directory without copying, so it must already exist.
     */
    public void openDatabase() {
        switch (this.databaseType) {
            case 0: {
                File databasePath = this.context.getDatabasePath("General.db");
                if (!databasePath.exists()) {
                    copyDatabaseIfMissing();
                }
                String path = databasePath.getPath();
                // Flag 0 opens the file read-write.
                this.db = SQLiteDatabase.openDatabase(path, null, 0);
                return;
            }
            default: {
                String parent = this.context.getFilesDir().getParent();
                Intrinsics.checkNotNull(parent);
                // The path is built the same way as in copyDatabaseFromAssets for the non-zero
                // types, from the parent of the files directory.
                this.db = SQLiteDatabase.openDatabase(parent.concat("/databases/") + getDatabaseName(), null, 0);
                return;
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original Throwable is thrown as it is.
        // The declared RuntimeException return only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
