/*
 * Lets the user narrow down a vehicle by brand, then year, then submodel through three cascading
 * spinners filled from the Funcionesespeciales.db database via DBobject, and then opens the
 * special-functions list for that choice. onStart fills the brand spinner. Each selection handler
 * rebuilds the next spinner's list, and the next button passes the selected names in a Bundle to
 * ListaFuncionesEspecialesFragment. The year and submodel lists are shared fields that are cleared
 * and refilled at every cascade step. The back key pops the navigation stack back to mainFragment.
 */
package mx.com.garrevan;

import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import java.util.ArrayList;
import java.util.Collections;

import mx.com.garrevan.BasedeDatos.DBobject;

public class MenuFuncionesEspecialesFragment extends Fragment implements AdapterView.OnItemSelectedListener, View.OnClickListener {


    private static final String DATABASE_NAME = "Funcionesespeciales.db";
    Button mostrar_procedimientos;
    Spinner spiner_año, spiner_marca, spiner_submarca;
    ArrayList<String> arrayAdapteraños = new ArrayList<>();
    ArrayList<String> arrayAdaptermodelos = new ArrayList<>();
    ArrayList<String> arrayAdaptermarcas = new ArrayList<>();
    /**
     * One Bundle is shared by the selection handlers and the button, so keys set earlier, such as
     * refidsubmarca, go out with the arguments.
     */
    Bundle parametro = new Bundle();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_menu_funcionesespeciales, container, false);
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up through the activity, which needs the fragment's layout to be
        // attached to the activity's hierarchy by onStart.
        mostrar_procedimientos = (Button) getActivity().findViewById(R.id.menu_funesp_button_siguiente);
        mostrar_procedimientos.setOnClickListener(this);
        spiner_marca = (Spinner) getActivity().findViewById(R.id.menu_funesp_spinner_marca);
        spiner_año = (Spinner) getActivity().findViewById(R.id.menu_funesp_spinner_año);
        spiner_submarca = (Spinner) getActivity().findViewById(R.id.menu_funesp_spinner_modelo);



        DBobject dbGenre = new DBobject(getContext(), DATABASE_NAME);
        Cursor cursor = dbGenre.getAllGenres();

        // Clearing first stops a repeated onStart from duplicating the brand list.
        arrayAdaptermarcas.clear();
        if (cursor.moveToFirst()) {
            do {
                String e = cursor.getString(cursor.getColumnIndex("Marca"));
                arrayAdaptermarcas.add(e);
            } while (cursor.moveToNext());
        }

        cursor.close();
        Collections.sort(arrayAdaptermarcas);
        ArrayAdapter<String> genresAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                arrayAdaptermarcas);
        spiner_marca.setAdapter(genresAdapter);
        spiner_marca.setOnItemSelectedListener(this);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on which spinner changed. Setting a new adapter on a spinner normally makes
        // it report its first item as selected, and that selection runs the next stage of the
        // cascade.
        switch (parent.getId()) {
            case R.id.menu_funesp_spinner_marca:
                DBobject dbMarca = new DBobject(getContext(), DATABASE_NAME);

                // Looks up the rows for the selected brand name and calls activeAños with column 0
                // of each row whose column 1 equals that name. With no match, the year spinner
                // keeps its old list.
                String identificadormarca = spiner_marca.getItemAtPosition(spiner_marca.getSelectedItemPosition()).toString();
                Cursor cursor2 = dbMarca.buscaidmarca(identificadormarca);
                //comprobar si el marca existe


                if (cursor2.moveToFirst()) {
                    do {
                        String paso1 = cursor2.getString(0);

                        String texto = cursor2.getString(1);
                        if (identificadormarca.equals(texto)) {
                            activeAños(paso1);

                        }
                    }
                    while (cursor2.moveToNext());

                }
                cursor2.close();
                break;
            case R.id.menu_funesp_spinner_año:
                String nombre_marca = spiner_marca.getItemAtPosition(spiner_marca.getSelectedItemPosition()).toString();
                String nombre_año = spiner_año.getItemAtPosition(spiner_año.getSelectedItemPosition()).toString();
                // The lookup key is the brand name followed directly by the year, so "Nissan" and
                // "2015" give "Nissan2015".
                String marcaaño = nombre_marca.concat(nombre_año);
                Log.i("MIRA", marcaaño);
                buscasubmarca(marcaaño);
                break;

            case R.id.menu_funesp_spinner_modelo:
                // Stores the year followed by the submodel under refidsubmarca, so "2015" and "X"
                // give "2015X". The value only leaves this fragment as part of the arguments sent
                // by onClick.
                String nombre_marca1 = spiner_año.getItemAtPosition(spiner_año.getSelectedItemPosition()).toString();
                String nombre_año1 = spiner_submarca.getItemAtPosition(spiner_submarca.getSelectedItemPosition()).toString();
                String marcaaño1 = nombre_marca1.concat(nombre_año1);
                parametro.putString("refidsubmarca", marcaaño1);
                Log.i("VE  ", marcaaño1);
                break;
        }

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
    /**
     * Splits each sub_id value from column 0 on "-" and counts it as a match when any piece equals
     * the key: "Nissan2015-Nissan2016" matches "Nissan2016". Each match goes to recibeparametro,
     * and the collected submodels are then sorted and set on the submodel spinner.
     */
    private void buscasubmarca(final String mira) {
        DBobject dbMarca = new DBobject(getContext(), DATABASE_NAME);

        Cursor cursor = dbMarca.sub_id();
        arrayAdaptermodelos.clear();

        if (cursor.moveToFirst()) {
            do {

                String x = cursor.getString(0);
                String partes[] = x.split("-");
                for (String sp : partes) {
                    if (sp.equals(mira)) {
                        recibeparametro(x);
                    }
                }

            } while (cursor.moveToNext());

        }
        cursor.close();
        Collections.sort(arrayAdaptermodelos);
        ArrayAdapter<String> genresAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                arrayAdaptermodelos);
        spiner_submarca.setAdapter(genresAdapter);
        spiner_submarca.setOnItemSelectedListener(this);
    }
    /**
     * Adds column 1 of each row found for x to the submodel list, skipping names already present
     * so overlapping matches do not create duplicates.
     */
    private void recibeparametro(String x) {
        DBobject dbModelo = new DBobject(getContext(), DATABASE_NAME);
        Cursor cursor3 = dbModelo.buscasubmarcas(x);
        if (cursor3.moveToFirst()) {
            do {

                String b = cursor3.getString(1);
                if (arrayAdaptermodelos.indexOf(b) == -1) {
                    arrayAdaptermodelos.add(b);
                }

            } while (cursor3.moveToNext());
        }
        cursor3.close();
    }
    /**
     * id_referencia values longer than two characters are treated as "-"-separated id lists, and
     * shorter ones are compared whole. With paso1 "12", both "3-12" and "12" match and are passed
     * to ingresa.
     */
    private void activeAños(String paso1) {
        DBobject dbGenre = new DBobject(getContext(), DATABASE_NAME);
        Cursor cursor2 = dbGenre.getAllAños();
        arrayAdapteraños.clear();
        if (cursor2.moveToFirst()) {
            do {
                String datos = cursor2.getString(cursor2.getColumnIndex("id_referencia"));
                String partes[];
                if (datos.length() > 2) {
                    partes = datos.split("-");
                    for (String sp : partes) {
                        if (sp.equals(paso1)) {

                            ingresa(datos);
                        }

                    }

                } else if (datos.equals(paso1)) {
                    ingresa(datos);
                }

            }

            while (cursor2.moveToNext());
        }

        cursor2.close();
        // The sort compares strings lexicographically, not as numbers.
        Collections.sort(arrayAdapteraños);
        ArrayAdapter<String> genresAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item,
                arrayAdapteraños);
        spiner_año.setAdapter(genresAdapter);
        spiner_año.setOnItemSelectedListener(this);
    }
    /**
     * Adds column 0 of each row whose column 1 equals x, skipping entries already in the year
     * list.
     */
    private void ingresa(String x) {

        DBobject dbTemporadas = new DBobject(getContext(), DATABASE_NAME);
        Cursor cursorrr = dbTemporadas.buscarseleccion(x);
        if (cursorrr.moveToFirst()) {
            do {
                String c = cursorrr.getString(0);

                if (x.equals(cursorrr.getString(1))) {
                    if (arrayAdapteraños.indexOf(c) == -1) {
                        //discar repetidos
                        arrayAdapteraños.add(c);
                    }
                }

            } while (cursorrr.moveToNext());
        }
        cursorrr.close();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_funesp_button_siguiente:
                ListaFuncionesEspecialesFragment mprocedimientos= new ListaFuncionesEspecialesFragment();
                // If any spinner has nothing selected, for example because its list is empty, the
                // button does nothing.
                if (spiner_marca.getSelectedItem() == null || spiner_año.getSelectedItem() == null
                        || spiner_submarca.getSelectedItem() == null) {
                    break;
                }
                String nombremarcaenviandalo = spiner_marca.getItemAtPosition(spiner_marca.getSelectedItemPosition()).toString();
                String nombreañoenviandalo = spiner_año.getItemAtPosition(spiner_año.getSelectedItemPosition()).toString();
                String nombresubmarcaenviandalo = spiner_submarca.getItemAtPosition(spiner_submarca.getSelectedItemPosition()).toString();
                parametro.putString("refmarca",nombremarcaenviandalo);
                parametro.putString("refaño",nombreañoenviandalo);
                parametro.putString("refsubmarca",nombresubmarcaenviandalo);
                mprocedimientos.setArguments(parametro);
                // The list fragment replaces this container's content without being added to the
                // back stack.
                FragmentTransaction fTangustia = getFragmentManager().beginTransaction();
                fTangustia.replace(R.id.menu_funcionesespeciales_contenedor,mprocedimientos);
                fTangustia.commit();
                break;
        }

    }
    @Override
    public void onResume() {
        super.onResume();

        // Without a view there is nothing to attach the key handler to.
        if (getView() == null) {
            return;
        }

        // The view must hold focus to receive key events.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {  @Override  public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Acting only on ACTION_UP handles each press once, and returning true stops the
                // default back handling from also running. popBackStack with inclusive false
                // leaves mainFragment on top.
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    NavHostFragment.findNavController(MenuFuncionesEspecialesFragment.this).popBackStack(R.id.mainFragment, false);
                    return true;
                }
                return false;
            }

        });

    }




}
