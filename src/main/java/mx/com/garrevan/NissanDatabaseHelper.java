/*
 * Installs a prebuilt SQLite file named nissan.db from the app assets into the databases directory
 * when it is not already there, then opens it read-write and looks up trouble-code descriptions.
 * Callers must run createDatabase, then openDatabase, before searchDTC, since queries use the
 * handle openDatabase sets. The schema comes from the copied file, so the open-helper callbacks do
 * nothing.
 */
package mx.com.garrevan;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NissanDatabaseHelper extends SQLiteOpenHelper {

    private static final String DBNAME = "nissan.db";

    private Context mContext;

    private static final String DBTABLE = "codigos";

    /**
     * Handle opened by openDatabase, separate from the one SQLiteOpenHelper manages; close shuts
     * both.
     */
    private SQLiteDatabase mDatabase;

    public NissanDatabaseHelper(Context context) {
        super(context, DBNAME, null, 1);
        mContext = context;
    }

    public void createDatabase() throws IOException {
        // When the file is absent, getWritableDatabase first makes the helper create an empty
        // database, which also creates the databases directory the copy writes into; a failed copy
        // becomes an Error rather than an IOException.
        boolean databaseExists = checkDatabase();
        if (!databaseExists) {
            // Crea base de datos vacia en base por defecto
            this.getWritableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                //No continuar si no puede copiar la db
                throw new Error("Error copiando la base de datos de los assets");
            }
        }
    }

    // Verifica que la base de datos exista
    private boolean checkDatabase() {
        File dbFile = mContext.getDatabasePath(DBNAME);
        return dbFile.exists();
    }

    // Copia la base de datos
    private void copyDatabase() throws IOException {
        // Copies in 1024-byte chunks until read returns no more bytes; the nested finally blocks
        // close the output stream and then the input stream even when a read or write throws.
        String outFileName = mContext.getFilesDir().getParent() + "/databases/"
                + DBNAME;
        InputStream databaseInputStream = mContext.getAssets().open(DBNAME);
        try {
            OutputStream databaseOutputStream = new FileOutputStream(outFileName);
            try {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = databaseInputStream.read(buffer)) > 0) {
                    databaseOutputStream.write(buffer, 0, length);
                }
                databaseOutputStream.flush();
            } finally {
                databaseOutputStream.close();
            }
        } finally {
            databaseInputStream.close();
        }
    }

    public void openDatabase() throws SQLException {
        String path = mContext.getFilesDir().getParent() + "/databases/"
                + DBNAME;
        // Opens the same path the copy wrote to; a missing or unreadable file throws from here.
        mDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {
        super.close();
        if (mDatabase != null)
            mDatabase.close();
    }

    /**
     * Returns a cursor over the descripcion column of rows in codigos whose codigo equals DTC,
     * passed as a bound argument. The cursor is empty when nothing matches and null when the query
     * throws, and the caller must close it.
     */
    Cursor searchDTC(String DTC) {
        String where = "codigo=?";
        Cursor cursor;
        try {
            cursor = mDatabase.query(DBTABLE, new String[] {"descripcion"},
                    where, new String[] {DTC}, null, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
            cursor = null;
        }
        return cursor;
    }

    /**
     * Left empty because the tables arrive in the copied asset file, and at version 1 onUpgrade
     * has nothing to migrate.
     */
    @Override
    public void onCreate(SQLiteDatabase arg0) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
    }

}
