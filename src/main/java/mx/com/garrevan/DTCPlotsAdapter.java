package mx.com.garrevan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Metodos para obtener informacion de la base de datos sqlite adjunta al proyecto
 * como asset y funciones para copiarla al sistema en caso de que no exista
 *
 *
 */
public class DTCPlotsAdapter extends SQLiteOpenHelper {
    private static final String KEY_NOMBRE = "nombre";
    private static final String KEY_DESCRIPCION_ESPANIOL = "descripcion_es";
    private static final String KEY_DESCRIPCION_INGLES = "descripcion_en";
    private SQLiteDatabase mDatabase;
    private final Context mContext;
    /**
     * Name of both the asset and the database file. Every path built below must resolve to the
     * same file that getDatabasePath gives.
     */
    private static final String DBNAME = "General.db";

    private static final String DATABASE_DTCS = "dtcs";

    private static final String USUARIOS_KEY_ID = "_id";
    public static final String USUARIOS_KEY_NOMBRE = "_nombre";
    static final String USUARIOS_KEY_TIEMPO = "_tiempo_total";
    static final String USUARIOS_KEY_LITROS = "_litros_total";
    static final String USUARIOS_KEY_DISTANCIA = "_distancia_total";
    static final String USUARIOS_KEY_EFICIENCIA = "_eficiencia_total";
    private static final String USUARIOS_KEY_VEL1 = "_vel1";
    private static final String USUARIOS_KEY_VEL2 = "_vel2";
    private static final String USUARIOS_KEY_VEL3 = "_vel3";
    private static final String USUARIOS_KEY_VEL4 = "_vel4";
    private static final String USUARIOS_KEY_VEL5 = "_vel5";
    private static final String USUARIOS_KEY_VEL6 = "_vel6";
    private static final String USUARIOS_KEY_VEL7 = "_vel7";

    /**
     * Order matches the columns _vel1 to _vel7.
     */
    static final String[] USUARIOS_KEY_VELS = {
            USUARIOS_KEY_VEL1, USUARIOS_KEY_VEL2,
            USUARIOS_KEY_VEL3, USUARIOS_KEY_VEL4,
            USUARIOS_KEY_VEL5, USUARIOS_KEY_VEL6,
            USUARIOS_KEY_VEL7
    };

    private static final String DATABASE_USUARIOS = "usuarios_eficiencia";

    private static final String DATABASE_GRAFICAS = "graficas";

    static final String KEY_GRAFICAS_VARIABLE = "variable";
    static final String KEY_GRAFICAS_OFFSET = "offset";
    static final String KEY_GRAFICAS_SLOPE = "slope";
    static final String KEY_GRAFICAS_MEMA = "mema";
    static final String KEY_GRAFICAS_MEMB = "memb";
    static final String KEY_GRAFICAS_UNIT = "unit";
    static final String KEY_GRAFICAS_FORMAT = "format";
    static final String KEY_GRAFICAS_NINGLES = "ningles";
    static final String KEY_GRAFICAS_CBINGLES = "cbingles";
    static final String KEY_GRAFICAS_IUNIT = "iunit";
    static final String KEY_GRAFICAS_IOFFSET = "ioffset";
    static final String KEY_GRAFICAS_ISLOPE = "islope";
    static final String KEY_GRAFICAS_UINGLES = "uingles";
    static final String KEY_GRAFICAS_EUNIT = "eunit";

    /**
     * Projection for the graficas queries; columns in the returned cursors come in this order.
     */
    static final String[] KEY_GRAFICAS = {
            KEY_GRAFICAS_VARIABLE, KEY_GRAFICAS_OFFSET, KEY_GRAFICAS_SLOPE,
            KEY_GRAFICAS_MEMA, KEY_GRAFICAS_MEMB, KEY_GRAFICAS_UNIT,
            KEY_GRAFICAS_FORMAT, KEY_GRAFICAS_NINGLES, KEY_GRAFICAS_CBINGLES,
            KEY_GRAFICAS_IUNIT, KEY_GRAFICAS_IOFFSET, KEY_GRAFICAS_ISLOPE,
            KEY_GRAFICAS_UINGLES, KEY_GRAFICAS_EUNIT
    };
    /**
     *Constructor default
     * @param context es el contexto de la actividad desde la que se instancia el objeto.
     */
    public DTCPlotsAdapter(Context context){
        // Version 1 with an empty onCreate and onUpgrade: schema and data come only from the
        // copied asset.
        super(context, DBNAME, null, 1);
        mContext = context;
    }
    /**
     *Vacío: la base de datos se copia desde los assets.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     *Crea una base de datos vacía en el sistema y la sobreescribe con la database del asset
     *@throws Error si no hay acceso a la ruta donde se guarda la base de datos
     * <code>SQLiteCantOpenDatabaseException </code>
     */
    public void createDatabase() throws IOException {
        // Copies only when the file is absent, so an existing file is kept even if the asset
        // changes.
        boolean dbExist = checkDatabase();
        if (!dbExist) {
            try {
                // Opening and then closing creates the databases directory and an empty file,
                // which copyDatabase then overwrites.
                getWritableDatabase();
                close();
                copyDatabase();
            } catch (SQLiteCantOpenDatabaseException e) {
                e.printStackTrace();
                // Wraps SQLiteCantOpenDatabaseException in an Error. An IOException from the copy
                // propagates unchanged.
                throw new Error("Error copiando la base de datos de los assets");
            }
        }
    }
    /**
     *Valida que la asset database si se encuentre en el sistema.
     *@return un boolean diciendo si existe la ruta 'databases/General.db'
     */
    private boolean checkDatabase(){
        File dbFile = mContext.getDatabasePath(DBNAME);
        return dbFile.exists();
    }
    /**
     *Copia la database contenida en assets en el sistema.
     *@throws IOException
     *por si no se encuentra en ruta del sistema.
     */
    private void copyDatabase() throws IOException{
        InputStream myInput;
        OutputStream myOutput;
        // Must be the same directory that getDatabasePath uses in checkDatabase.
        String path = mContext.getFilesDir().getParent() + "/databases/";

        myInput = mContext.getAssets().open(DBNAME);
        myOutput = new FileOutputStream(path + DBNAME);

        byte[] buffer = new byte[1024];
        int length;
        // Copies 1 KB at a time until read returns 0 or -1 at the end of the asset.
        while ((length = myInput.read(buffer)) > 0){
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }
    /**
     *Abre la base de datos.
     *
     */
    public void openDatabase() throws SQLiteException {
        String path = mContext.getFilesDir().getParent() + "/databases/";
        // Must run before any query method below, since they all use mDatabase.
        mDatabase = SQLiteDatabase.openDatabase(path + DBNAME, null, SQLiteDatabase.OPEN_READWRITE);
    }
    /**
     *Destructor: cierra la base de datos.
     *
     */
    @Override
    public synchronized void close() {
        // Closes the handle from openDatabase first, then the helper's own.
        if (mDatabase != null){
            mDatabase.close();
        }
        super.close();
    }
    /**
     *Busca los campos de descripcion_es y descripcion_en basandose en el DTC pasado.
     *@param dtc es una cadena de strings.
     * @return el cursor que apunta al row donde se encontro el DTC.
     */
    Cursor oDescripcion(String dtc)
            throws SQLException {
        Cursor mCursor =
                mDatabase.query(true, DATABASE_DTCS, new String[] {KEY_NOMBRE,
                                KEY_DESCRIPCION_ESPANIOL, KEY_DESCRIPCION_INGLES},
                        KEY_NOMBRE + "=?", new String[] {String.valueOf(dtc)},
                        null, null, null, null);
        // Moves to the first row. With no match the cursor is empty and moveToFirst returns false,
        // so callers must check before reading.
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;

    }
    /**
     *Busca los campos "descripcion_en" y "descripcion_es" del DTC pasado.
     *@param dtc es una cadena de strings.
     *@return el cursor del query busqueda que regresa las columnas de
     *"descripcion_en" y "descripcion_es", o null si falla la consulta.
     */
    Cursor searchDTC(String dtc){

        // Unlike oDescripcion, returns the cursor unpositioned with the English description first.
        // Returns null if the query throws SQLiteException.
        String et1 = KEY_NOMBRE + "=?";
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(true, DATABASE_DTCS,
                    new String[] {KEY_DESCRIPCION_INGLES, KEY_DESCRIPCION_ESPANIOL},
                    et1, new String[] {String.valueOf(dtc)}, null, null, null, null);
        }catch (SQLiteException ex){
            ex.printStackTrace();
        }
        return cursor;
    }

    /**
     * Revisa si existe un usuario con el nombre, en caso de que no exista lo agrega
     * con todos los valores en cero
     * @param nombre es el nombre del usuario que se quiere agregar
     * @return la validacion de si se realizo la insercion
     */
    synchronized boolean insertarNuevo(String nombre){
        // primero verifica si existe el usuario para agregarlo
        Cursor cursor = mDatabase.query(true, DATABASE_USUARIOS,
                new String[] {
                    USUARIOS_KEY_ID, USUARIOS_KEY_NOMBRE, USUARIOS_KEY_TIEMPO,
                    USUARIOS_KEY_DISTANCIA, USUARIOS_KEY_EFICIENCIA,
                    USUARIOS_KEY_LITROS
                },
                USUARIOS_KEY_NOMBRE + "=?", new String[] {String.valueOf(nombre)},
                null, null, null, null
        );
        // Returns true whenever no row had the name, whatever insert returns. New rows start with
        // every total and _vel column at 0.
        if (cursor.getCount() <= 0){
            ContentValues contentValues = new ContentValues();
            contentValues.put(USUARIOS_KEY_NOMBRE, nombre);
            contentValues.put(USUARIOS_KEY_TIEMPO, 0);
            contentValues.put(USUARIOS_KEY_LITROS, 0);
            contentValues.put(USUARIOS_KEY_DISTANCIA, 0);
            contentValues.put(USUARIOS_KEY_EFICIENCIA, 0);
            contentValues.put(USUARIOS_KEY_VEL1, 0);
            contentValues.put(USUARIOS_KEY_VEL2, 0);
            contentValues.put(USUARIOS_KEY_VEL3, 0);
            contentValues.put(USUARIOS_KEY_VEL4, 0);
            contentValues.put(USUARIOS_KEY_VEL5, 0);
            contentValues.put(USUARIOS_KEY_VEL6, 0);
            contentValues.put(USUARIOS_KEY_VEL7, 0);
            mDatabase.insert(DATABASE_USUARIOS, null, contentValues);
            cursor.close();
            return true;
        }

        cursor.close();
        return false;
    }

    /**
     * Modifica los datos de un usuario en específico en la base de datos, la
     * validacion es si existe el usuario
     * @param data contiene los campos `_nombre`, `_tiempo_total`, `_distancia_total`,
     * `_eficiencia_total`, `_litros_total`
     *
     * @return la validacion de si se pudieron guardar los datos en la base de datos.
     */
    synchronized boolean modificarUsuario(ContentValues data){
        // primero verifica si existe el usuario
        Cursor cursor = mDatabase.query(true, DATABASE_USUARIOS,
                new String[] {
                        USUARIOS_KEY_ID, USUARIOS_KEY_NOMBRE, USUARIOS_KEY_TIEMPO,
                        USUARIOS_KEY_DISTANCIA, USUARIOS_KEY_EFICIENCIA,
                        USUARIOS_KEY_LITROS
                },
                USUARIOS_KEY_NOMBRE + "=?",
                new String[] {String.valueOf(data.getAsString(USUARIOS_KEY_NOMBRE))},
                null, null, null, null
        );
        // data must hold _nombre, which both selects the rows and is written back. The loop issues
        // one update per cursor row plus one. Each writes the same values to the same rows, so the
        // result equals a single update.
        if (cursor.getCount() > 0){
            while (true) {
                mDatabase.update(DATABASE_USUARIOS, data,
                        USUARIOS_KEY_NOMBRE + "=?",
                        new String[] {String.valueOf(data.getAsString(USUARIOS_KEY_NOMBRE))});
                if (!cursor.moveToNext()) break;
            }
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }

    /**
     * Elimina un usuario de la base de datos
     * @param nombre nombre del usuario que se quiere eliminar
     * @return si la operacion fue correcta
     */
    synchronized boolean eliminarUsuario(String nombre){
        // primero verifica si existe el usuario
        Cursor cursor = mDatabase.query(true, DATABASE_USUARIOS,
                new String[] {
                        USUARIOS_KEY_ID, USUARIOS_KEY_NOMBRE, USUARIOS_KEY_TIEMPO,
                        USUARIOS_KEY_DISTANCIA, USUARIOS_KEY_EFICIENCIA,
                        USUARIOS_KEY_LITROS
                },
                USUARIOS_KEY_NOMBRE + "=?",
                new String[] {String.valueOf(nombre)}, null, null, null, null
        );
        if (cursor.getCount() > 0){
            // The first delete removes every row with the name; later passes match nothing.
            while (true) {
                mDatabase.delete(DATABASE_USUARIOS, USUARIOS_KEY_NOMBRE + "=?",
                        new String[] {String.valueOf(nombre)});
                if (!cursor.moveToNext()) break;
            }
            cursor.close();
            return true;
        }
        cursor.close();
        return false;
    }
    /**
     * Consigue toda la informacion de los usuarios en la base de datos
     * @return un cursor que apunta a donde se encuentran las tuplas con
     * la informacion
     */
    synchronized Cursor obtenerTodosUsuarios(){
        // Distinct includes _id, so every row is returned, even rows that share a name.
        return mDatabase.query(true, DATABASE_USUARIOS,
                new String[] {
                        USUARIOS_KEY_ID,
                        USUARIOS_KEY_NOMBRE,
                        USUARIOS_KEY_TIEMPO,
                        USUARIOS_KEY_LITROS,
                        USUARIOS_KEY_DISTANCIA,
                        USUARIOS_KEY_EFICIENCIA,
                        USUARIOS_KEY_VEL1,
                        USUARIOS_KEY_VEL2,
                        USUARIOS_KEY_VEL3,
                        USUARIOS_KEY_VEL4,
                        USUARIOS_KEY_VEL5,
                        USUARIOS_KEY_VEL6,
                        USUARIOS_KEY_VEL7
                },
                null, null, null, null, null, null
        );
    }
    /**
     * Consigue toda la informacion del usuario deseado de la base de datos
     * @param nombre es el nombre del usuario que se quiere obtener sus datos
     * @return un cursor que apunta al resultado de la busqueda
     */
    synchronized Cursor obtenerUsuario(String nombre){
        return mDatabase.query(true, DATABASE_USUARIOS,
                new String[] {
                        USUARIOS_KEY_ID, USUARIOS_KEY_NOMBRE, USUARIOS_KEY_TIEMPO,
                        USUARIOS_KEY_LITROS, USUARIOS_KEY_DISTANCIA,
                        USUARIOS_KEY_EFICIENCIA, USUARIOS_KEY_VEL1, USUARIOS_KEY_VEL2,
                        USUARIOS_KEY_VEL3, USUARIOS_KEY_VEL4, USUARIOS_KEY_VEL5,
                        USUARIOS_KEY_VEL6, USUARIOS_KEY_VEL7
                },
                USUARIOS_KEY_NOMBRE + "=?", new String[] {String.valueOf(nombre)},
                null, null, null, null
        );
    }

    /**
     * On API 16 and up, write-ahead logging is turned off, so committed data stays in the main
     * General.db file with no -wal file beside it.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            db.disableWriteAheadLogging();
        }
    }

    /**
     * Looks up graficas rows by their mema value.
     */
    Cursor getVariableNamePasingMemA(String parsedMemA){
        return mDatabase.query(true, DATABASE_GRAFICAS,
                KEY_GRAFICAS, KEY_GRAFICAS_MEMA + "=?",
                new String[] {String.valueOf(parsedMemA)}, null, null, null, null
        );
    }

    Cursor getFormatPasingVariableName(String graficaName){
        String localeColumnName = KEY_GRAFICAS_NINGLES;
        // getLanguage gives the language code of the device. For example "es" for Spanish
        // selects the variable column, while any other language falls back to ningles.
        if ("es".equals(Locale.getDefault().getLanguage())){
            localeColumnName = KEY_GRAFICAS_VARIABLE;
        }
        return mDatabase.query(true, DATABASE_GRAFICAS,
                KEY_GRAFICAS, localeColumnName + "=?",
                new String[] {String.valueOf(graficaName)}, null, null, null, null
        );
    }
}
