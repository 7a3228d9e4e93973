package mx.com.garrevan.BasedeDatos;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBobject {
    /**
     * Static, so every DBobject shares one helper, and each new instance replaces it for all of
     * them.
     */
    private static dbHelper databHelper;
    private SQLiteDatabase db;

    public DBobject(Context context,String dbName) {
        databHelper = new dbHelper(context, dbName);
        // Opened once here; every query below runs on this connection and fails once
        // closeDbConnection has closed it.
        db = databHelper.getReadableDatabase();
    }

    public SQLiteDatabase getDbConnection() {
        return db;
    }

    public void closeDbConnection() {
        if (db != null) {
            db.close();
        }

    }
    //Todas las marcas existentes
    public Cursor getAllGenres() {
        // Callers own each returned Cursor and must close it.
        return db.rawQuery("select * from Marcas", null);
    }
//Regresa los valores del año
    public Cursor buscarseleccion(String b){
        String[] y={b};
        // The value is bound to the ?, never pasted into the SQL text, so quotes in it need no
        // escaping.
        Cursor ce = db.rawQuery( " SELECT Año,id_referencia,_id FROM Años WHERE id_referencia=? ", y );
        return ce;
    }
    //Manda a buscar el id de la submarca
    public Cursor buscaidsubmarca(String a) {
        String[] x = {a};
        Cursor ca = db.rawQuery(" SELECT _id,Submarca FROM Submarcas WHERE Submarca=? ", x);
        return ca;
    }
    //Manda a buscar el id de la marca
    public Cursor buscaidmarca(String a) {
        String[] w = {a};
        Cursor cb = db.rawQuery(" SELECT _id,Marca FROM Marcas WHERE Marca=? ", w);
        return cb;
    }

    //Toma el id_referencia de los años
    public Cursor getAllAños() {
        String [] b={};
        // The query has no placeholders, so the argument array is empty.
        return db.rawQuery("select id_referencia from Años ", b);
    }
    //Llena el listview condicionado al Año seleccionado
    public Cursor listviewllenar(String x) {
        String query = "select * from Funciones where id_referencia = ?";
        return db.rawQuery(query, new String[]{x});

    }
//Busca las submarcas por id_referencia
    public Cursor buscasubmarcas(String id_referencia) {
        String[] rs= {id_referencia};
        Cursor c = db.rawQuery(" SELECT _id,Submarca FROM Submarcas WHERE id_referencia=? ", rs);
        return c;
    }
    //Regresa los id de las Submarcas
    public Cursor sub_id(){
        Cursor cu= db.rawQuery("SELECT id_referencia FROM Submarcas ",null);
        return cu;
    }
    //Regresa los id de las Funciones
    public Cursor Funcion_id(){
        Cursor cu= db.rawQuery("SELECT id_referencia FROM Funciones ",null);
        return cu;
    }
    //Manda llamar las Funciones condicionadas por el id
    public Cursor  buscanombrefuncion(String itera) {
        String[] a = {itera};
        // The three Funciones lookups return the same columns in the same order, so callers that
        // read by index depend on them staying identical.
        Cursor cd = db.rawQuery(" SELECT _id,Funcion_ing,Funcion_esp,Desc_ing,Desc_esp,id_referencia FROM Funciones WHERE id_referencia=? ", a);
        return cd;
    }

    //Recupera la funcion por su nombre en español
    public Cursor buscapornombrefuncionesesp(String nombre_funcion) {
        String[] j = {nombre_funcion};
        Cursor lk = db.rawQuery(" SELECT _id,Funcion_ing,Funcion_esp,Desc_ing,Desc_esp,id_referencia FROM Funciones WHERE Funcion_esp=? ", j);
        return lk;
    }

    //Recupera la funcion por su nombre en ingles
    public Cursor buscapornombrefuncionesing(String nombre_funcion) {
        String[] j = {nombre_funcion};
        Cursor ld = db.rawQuery(" SELECT _id,Funcion_ing,Funcion_esp,Desc_ing,Desc_esp,id_referencia FROM Funciones WHERE Funcion_ing=? ", j);
        return ld;
    }

}
