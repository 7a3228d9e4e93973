package mx.com.garrevan;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import mx.com.garrevan.BasedeDatos.DBobject;

/**
 * Lists the special functions tied to the chosen submarca and shows their names in Spanish or
 * English, depending on the device language. Tapping a name opens DetallesProcedimientosFragment
 * with that function's description.
 */
public class ListaFuncionesEspecialesFragment extends Fragment {

    //VISTA
    View v;

    //OBJETOS QUE VAN A RECIBIR DATOS
    TextView txtmarca;
    TextView txtsubmarca;
    TextView txtaño, txtmuestra;
    View barra;

    private static final String DATABASE_NAME = "Funcionesespeciales.db";


    //LISTVIEW
    ListView lv;

    //STRING REFERENCIA ID
    String refereniaidsubmarca;

    //DATOS DE INGLES Y ESPAÑOL
    ArrayList<String> ArrayNombreEsp = new ArrayList<>();
    ArrayList<String> ArrayNombreIng = new ArrayList<>();

    //BUNDLE PARAMETRO
    Bundle parametro;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);    //FORMULARIO DE TIPO MENU
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_lista_funciones_especiales, container, false);

        return v;

    }



    @Override
    public void onStart() {
        super.onStart();


        //LISTVIEW
        lv = (ListView) getActivity().findViewById(R.id.listadefuniones);

        //RECIBIMOS DATOS EN VARIABLES DESDE MENU FUNCIONES ESPECIALES
        final Bundle bundle = this.getArguments();
        // textsize calls length() on refmarca, refaño and refsubmarca, so the arguments must carry
        // all three as non-null strings.
        final String referenciamarca = bundle.getString("refmarca");
        final String referenciaaño = bundle.getString("refaño");
        final String refereniasubmarca = bundle.getString("refsubmarca");
        refereniaidsubmarca = bundle.getString("refidsubmarca");

        //TEXTVIEW QUE RECIBE LOS DATOS
        txtmarca = (TextView) getActivity().findViewById(R.id.lista_funciones_txt_marca);
        txtmuestra = (TextView) getActivity().findViewById(R.id.menu_funesp_txt_listview_mostarnombre);
        txtaño = (TextView) getActivity().findViewById(R.id.lista_funciones_txt_año);
        txtsubmarca = (TextView) getActivity().findViewById(R.id.lista_funciones_txt_submarca);
        barra = getActivity().findViewById(R.id.barratransparente);


        // This runs on every onStart, so a shrunken size only applies once a text is longer than
        // 10 characters.
        textsize(referenciamarca, referenciaaño, refereniasubmarca);//si se llama a esta funcion aqui, se va a ejecutar siempre

        //ASIGNAMOS VALORES A LOS TEXVIEW
        txtmarca.setText(referenciamarca);
        txtaño.setText(referenciaaño);

        barra.setBackgroundColor(Color.TRANSPARENT);//barra transparente



        txtsubmarca.setText(refereniasubmarca);

        // The list is rebuilt from the database each time the fragment starts. llenar clears both
        // name lists first, so a restart does not duplicate entries.
        llenar(getView(), refereniaidsubmarca);//llama a la funcion y le manda la vista y id de la submarca


        //EVENTO PARA CLICKEAR EL LISTVIEW
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                parametro = new Bundle();

                // This matches a substring of the language's display name, not its code. For
                // example, a Spanish locale gives "español". aplicaesp uses the same test, so the
                // names listed and the query used here stay in the same language.
                if (Locale.getDefault().getDisplayLanguage().contains("es")){       //DETECTAMOS EL IDIOMA PARA EJECUTAR EL METODO ADECUADO //
                    DBobject dbObject3 = new DBobject(getContext(), DATABASE_NAME);
                    String nombre = lv.getItemAtPosition(position).toString();//se obtiene valor del listview  nombre
                    Cursor c3 = dbObject3.buscapornombrefuncionesesp(nombre);//OBTIENE LOS DATOS


                    // Every returned row is scanned. The bundle keeps the last row whose name
                    // column equals the tapped text. If none match, the bundle holds no keys, but
                    // the detail fragment still opens.
                    if (c3.moveToFirst()) {
                        do {
                            String nombrepagina = c3.getString(2);//SE SELECCIONA EL NOMBRE DE LA FUNCION
                            String desc_esp = c3.getString(4);//SE SELECCIONA LA DESCRIPCION DE LA FUNCION

                            if (nombrepagina.equals(nombre)) {
                                parametro.putString("nombre_funcion", nombre);//se le envia variable nombre, que es lo que se selecciono en el listview
                                // Both language branches use the key "desc_esp", so the detail
                                // screen reads the description from one key either way.
                                parametro.putString("desc_esp", desc_esp );
                                parametro.putString("retorno1", referenciamarca);
                                parametro.putString("retorno2", referenciaaño);
                                parametro.putString("retorno3", refereniasubmarca);
                                parametro.putString("id_retorno", refereniaidsubmarca);



                            }
                        } while (c3.moveToNext());
                    }
                    c3.close();


                    DetallesProcedimientosFragment fragment = new DetallesProcedimientosFragment();

                    fragment.setArguments(parametro);

                    // No back stack entry is added, so the system back action does not bring this
                    // list back from the detail screen.
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.menu_funcionesespeciales_contenedor, fragment);
                    fragmentTransaction.commit();

                    }else{
                    DBobject dbObject4 = new DBobject(getContext(), DATABASE_NAME);
                    String nombre = lv.getItemAtPosition(position).toString();//se obtiene valor del listview  nombre
                    Cursor c4 = dbObject4.buscapornombrefuncionesing(nombre);//OBTIENE LOS DATOS


                    if (c4.moveToFirst()) {
                        do {
                            // The English query uses column 1 for the name and column 3 for the
                            // description, whereas the Spanish query uses columns 2 and 4.
                            String nombrepagina = c4.getString(1);//SE SELECCIONA EL NOMBRE DE LA FUNCION
                            String desc_ing = c4.getString(3);//SE SELECCIONA LA DESCRIPCION DE LA FUNCION
                            if (nombrepagina.equals(nombre)) {
                                parametro.putString("nombre_funcion", nombre);//se le envia variable nombre, que es lo que se selecciono en el listview
                                parametro.putString("desc_esp", desc_ing );
                                parametro.putString("retorno1", referenciamarca);
                                parametro.putString("retorno2", referenciaaño);
                                parametro.putString("retorno3", refereniasubmarca);
                                parametro.putString("id_retorno", refereniaidsubmarca);

                            }
                        } while (c4.moveToNext());
                    }
                    c4.close();


                    DetallesProcedimientosFragment fragment = new DetallesProcedimientosFragment();

                    fragment.setArguments(parametro);

                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.menu_funcionesespeciales_contenedor, fragment);
                    fragmentTransaction.commit();
                }

            }
        });//fin listener


    }   //fin onstart





    //METODO PARA BOTON ATRAS EN MENU
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_back,menu);
    }


    //METODO PARA REGRESAR AL FRAGMENT ANTERIOR AL PRESIONAR ATRAS EN EL MENU //
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {

        switch (item.getItemId())
        {
            // Returns to the special-functions menu and hides this item. The result still comes
            // from super.
            case R.id.back_back:

                getParentFragmentManager().beginTransaction().remove(this).commit();
                item.setVisible(false);

                break;

        }

        return super.onOptionsItemSelected(item);
    }


    //reduce el tamaño del texto si los datos son largos
    private void textsize(String marca, String anio, String submarca)
    {
        // Each text longer than 10 characters drops to 15sp. For example, an 11-character brand
        // shrinks and a 10-character one keeps its layout size.
        int submarcasize = marca.length();
        int modelosize = anio.length();
        int motorsize = submarca.length();

        if(submarcasize > 10)
        {
            txtmarca.setTextSize(15);
        }
        if(modelosize > 10)
        {
            txtaño.setTextSize(15);
        }
        if(motorsize > 10)
        {
            txtsubmarca.setTextSize(15);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a view there is nothing to attach the key listener to.
        if(getView() == null)
        {
            return;
        }
        // The root view must be focusable and hold focus to receive key events. Only ACTION_UP of
        // BACK is consumed; the matching ACTION_DOWN returns false.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View vista, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK  )
                {
                    getParentFragmentManager().beginTransaction().remove(ListaFuncionesEspecialesFragment.this).commit();
                    // Along with the fragment switch, the toolbar's back item is hidden and
                    // disabled.
                    View optionItem = getActivity().findViewById(R.id.back_back);
                    optionItem.getContext();
                    optionItem.setVisibility(View.INVISIBLE);
                    optionItem.setEnabled(false);
                    return true;
                }

                return  false;
            }
        });

    }
    /**
     * id_referencia holds submarca ids separated by "-". A row matches only when one token equals
     * idsubmar exactly: "12-45-7" matches "45", but it does not match "4".
     */
    private int llenar(View vista, String idsubmar) {




        DBobject dbObject2 = new DBobject(getContext(), DATABASE_NAME);


        Cursor c2 = dbObject2.Funcion_id();//OBTENEMOS TODOS LOS ID



        //LIMPIAMOS LISTAS
        ArrayNombreEsp.clear();
        ArrayNombreIng.clear();

        if (c2.moveToFirst()) {
            do {
                String idfuncion = c2.getString(c2.getColumnIndex("id_referencia")); //SE SELECCIONA EL ID DE LAS FUNCIONES



                String[] id_array = idfuncion.split("-");//SEPARA LOS CARACTERES







                for (String id : id_array) {
                    if (id.equals(idsubmar)) {
                        // If the same id appears twice in one row, aplicaesp runs twice. The
                        // indexOf check there keeps the names unique.
                        aplicaesp(idfuncion);//MANDAMOS LA REFERENCIA ENCONTRADA
                    }
                }
            } while (c2.moveToNext());

        }




        c2.close();
        return 0;
    }

    /**
     * Adds the names for one reference, skipping duplicates and keeping the list sorted ascending.
     * A new adapter is set after every row, so the last one set holds the full list.
     */
    private void aplicaesp(String ref)
    {


        DBobject dbObject2 = new DBobject(getContext(), DATABASE_NAME);
        Cursor c2 = dbObject2.buscanombrefuncion(ref);//OBTENEMOS LOS NOMBRES DE LA REFERENCIA

        if (c2.moveToFirst()) {
            do {
                String nombreing = c2.getString(1); //SE SELECCIONA EL NOMBRE DE LAS FUNCIONES ING
                String nombreesp = c2.getString(2); //SE SELECCIONA EL NOMBRE DE LAS FUNCIONES ESP



                if (Locale.getDefault().getDisplayLanguage().contains("es")){       //DETECTAMOS EL IDIOMA PARA EJECUTAR EL METODO ADECUADO //

                    if (ArrayNombreEsp.indexOf(nombreesp) == -1) {
                        ArrayNombreEsp.add(nombreesp);//AGREGAMOS LOS NOMBRES EN ESPAÑOL A LA LISTA
                    }
                    Collections.sort(ArrayNombreEsp);  //ordena el arreglo para luego poder mostrarlo ASC
                    ArrayAdapter<String> ArrayAdaptador2 =
                            new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_activated_1, ArrayNombreEsp);

                    lv.setAdapter(ArrayAdaptador2);



                }else{
                    if (ArrayNombreIng.indexOf(nombreing) == -1) {
                        ArrayNombreIng.add(nombreing);//AGREGAMOS LOS NOMBRES EN INGLES A LA LISTA
                    }

                    Collections.sort(ArrayNombreIng);  //ordena el arreglo para luego poder mostrarlo ASC
                    ArrayAdapter<String> ArrayAdaptador3 =
                            new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_activated_1, ArrayNombreIng);

                    lv.setAdapter(ArrayAdaptador3);

                }



            } while (c2.moveToNext());

        }
        c2.close();

    }



}   //fin Fragmento
