package mx.com.garrevan.BasedeDatos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prebuilt SQLite database named dbName that ships in assets (DBobject's callers pass
 * "Funcionesespeciales.db"), copying it into the app's databases directory on first use, as
 * NissanDatabaseHelper does. The schema is the asset's, so onCreate and onUpgrade do nothing.
 */
public class dbHelper extends SQLiteOpenHelper {

    public dbHelper(Context context, String dbName) {
        super(context, dbName, null, 1);
        File file = context.getDatabasePath(dbName);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(dbName);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0)
                    out.write(buffer, 0, n);
            } catch (IOException e) {
                // No such asset: the database opens empty and its queries fail.
                file.delete();
                Log.e("dbHelper", "No se pudo copiar " + dbName, e);
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
