/*
 * Shows one procedure text split into pages on "//", with a page counter and next/back buttons
 * that move a shared index through the pages. onStart reads the arguments, looks up the views,
 * shows the current page through inicio and sets both click listeners. Each listener changes `it`,
 * rewrites the counter and text, and calls bloqueoinicia to hide the back button on the first
 * page. On the last page the next button asks for confirmation and then opens
 * MenuFuncionesEspecialesFragment. The hardware back key and the back menu item both call retorno,
 * which opens ListaFuncionesEspecialesFragment with the stored return values.
 */
package mx.com.garrevan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class DetallesProcedimientosFragment extends Fragment {

    private String nombre_funcion;
    private String regreso1,regreso2,regreso3;
    private Button btn_siguiente, btn_anterior;
    private TextView t1, t2;
    private String id_busqueda_funcion,funcion_desc,retornodeid;
    private TextView p1,p2;
    /**
     * `it` is the zero-based index of the page shown, starting at 0 and shared by inicio, both
     * listeners and bloqueoinicia; comp holds the page count computed by the back listener.
     */
    int comp,it=0;
    Bundle parametro;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this the options menu callbacks are not invoked, so the back item would not
        // appear.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_detalles_procedimientos, container, false);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();

        if (getView() == null)
            return;

        // The root view must be focusable and hold focus to receive key events; otherwise the key
        // listener below never fires.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key release is acted on, so one press of back calls retorno once rather
                // than on both down and up.
                if (event.getAction() != KeyEvent.ACTION_UP)
                    return false;

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    retorno();
                    // The activity's back_back view is hidden and disabled after returning, as the
                    // menu item branch does with setVisible(false).
                    View menu_back = getActivity().findViewById(R.id.back_back);
                    menu_back.getContext();
                    menu_back.setVisibility(View.INVISIBLE);
                    menu_back.setEnabled(false);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_back,menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.back_back)
        {
            retorno();
            item.setVisible(false);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after onStart has filled the return fields, or they are null. id_retorno goes back
     * as refidsubmarca, and retorno1, retorno2 and retorno3 go back as refmarca, refaño and
     * refsubmarca.
     */
    private void retorno(){

        parametro = new Bundle();
        retornodeid = id_busqueda_funcion;
        ListaFuncionesEspecialesFragment retorno = new ListaFuncionesEspecialesFragment();

        parametro.putString("refidsubmarca", retornodeid);
        parametro.putString("refmarca",regreso1);
        parametro.putString("refaño",regreso2);
        parametro.putString("refsubmarca",regreso3);

        retorno.setArguments(parametro);
        // replace removes this fragment from the container, and no back stack entry is added.
        FragmentTransaction ft =getFragmentManager().beginTransaction();
        ft.replace(R.id.menu_funcionesespeciales_contenedor,retorno);
        ft.commit();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fragment must be created with arguments, because b is used without a null check;
        // getString gives null for any missing key.
        Bundle b = getArguments();
        id_busqueda_funcion = "";
        retornodeid = "";
        regreso1="";
        regreso2="";
        regreso3="";
        id_busqueda_funcion = b.getString("id_retorno");
        nombre_funcion = b.getString("nombre_funcion");
        // desc_esp is the whole procedure text with pages separated by "//". inicio and both
        // listeners split it again each time they run.
        funcion_desc = b.getString("desc_esp");
        regreso1 = b.getString("retorno1");
        regreso2 = b.getString("retorno2");
        regreso3 = b.getString("retorno3");

        // The views are found through the activity, not this fragment's view, so they must already
        // be in the activity's hierarchy when onStart runs.
        t1 = (TextView) getActivity().findViewById(R.id.menu_funsp_procedimientos_txt_nombreprocedimiento);
        t2 = (TextView) getActivity().findViewById(R.id.menu_funsp_procedimientos_txt_procedimiento);
        p1 = (TextView) getActivity().findViewById(R.id.menu_funesp_txt_pagselect);
        p2 = (TextView) getActivity().findViewById(R.id.menu_funesp_txt_pages);
        btn_siguiente = (Button) getActivity().findViewById(R.id.menu_funesp_button_detalles_siguiente);
        btn_anterior = (Button) getActivity().findViewById(R.id.menu_funesp_button_detalles_atras);

        t2.setGravity(Gravity.LEFT);
        t1.setText(nombre_funcion);

        // inicio needs t2, p1, p2 and funcion_desc set first, so it has to come after the lookups
        // above.
        inicio();
        bloqueoinicia();

        btn_siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bloqueoinicia();

                String procedimientos = funcion_desc;
                // split drops trailing empty strings, so "A//B//C//" still gives three pages.
                String[] proc = procedimientos.split("//");

                int tamaño = proc.length;

                // On the last page (it == pages - 1, so it == 2 with 3 pages) the button no longer
                // advances and asks whether to leave instead.
                if(it==tamaño-1){
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), android.R.style.Theme_DeviceDefault_Dialog);
                    builder.setMessage(R.string.menu_opcion_mensaje).setTitle(R.string.menu_opcion_titulo).setCancelable(false)
                            .setNegativeButton(R.string.menu_opcion_cancelar, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .setPositiveButton(R.string.menu_opcion_continuar, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    MenuFuncionesEspecialesFragment MostrarMenuFuncionesespeciales = new MenuFuncionesEspecialesFragment();
                                    getParentFragmentManager().beginTransaction().replace(R.id.menu_funcionesespeciales_contenedor, MostrarMenuFuncionesespeciales).commit();

                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                else
                {
                    // The index is advanced first, and then the label is checked: tamaño-2 == it-1
                    // means the new page is the last one. With 3 pages, moving from index 1 to 2
                    // switches the label to the return text.
                    it++;
                    if(tamaño-2==it-1){

                        btn_siguiente.setText(R.string.menu_funesp_regresar);
                    }

                    String pg, pg2;
                    pg = Integer.toString(it + 1);
                    pg2 = Integer.toString(tamaño);

                    p1.setText(pg);
                    p2.setText(pg2);

                    // The last-page case returns earlier, so it is at most tamaño-1 here and
                    // proc[it] is in range.
                    if(it<tamaño){
                        if(it==tamaño-1){
                            t2.setText(proc[it]);
                        }else{
                            t2.setText(proc[it]);
                        }

                    }
                }
                // Called again after `it` changed; the call at the top of the listener still saw
                // the old index.
                bloqueoinicia();

            }
        });

        //Boton Atras
        btn_anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bloqueoinicia();

                // Stepping back always leaves the last page, so the next button gets its normal
                // label again.
                btn_siguiente.setText(R.string.menu_funesp_detalles_siguiente);
                String procedimientos = funcion_desc;
                String[] proc = procedimientos.split("//");

                comp = proc.length;

                // The index drops before the counter is written, so the counter shows the new
                // page: with 3 pages, going from index 2 to 1 shows "2" of "3".
                it--;
                String pg, pg2;
                pg = Integer.toString(it + 1);
                pg2 = Integer.toString(comp);

                p1.setText(pg);
                p2.setText(pg2);


                // If the index equals the page count it is pulled back by one, keeping proc[it]
                // within the array.
                if(it==comp){
                    it--;
                }

                if (it <= 0)
                {
                    btn_anterior.setVisibility(View.INVISIBLE);
                    t2.setText(proc[it]);
                }
                else
                {
                    t2.setText(proc[it]);
                    btn_anterior.setVisibility(View.VISIBLE);

                }

                bloqueoinicia();

            }
        });
    }

    //Funcion para bloqueo de boton
    public void bloqueoinicia(){

        // The back button is shown only from the second page on (it >= 1).
        if(it<1){
            btn_anterior.setVisibility(View.INVISIBLE);
        }
        else{
            btn_anterior.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The text is proc[it], and the counter reads it+1. With 3 pages and it = 0 it shows
     * "1" of "3".
     */
    public void inicio(){

        String procedimientos = funcion_desc;
        String[] proc = procedimientos.split("//");

        // tamaño here is the last index, not the count, so the counter adds 1 back.
        int tamaño = proc.length-1;

        t2.setText(proc[it]);

        String pg, pg2;
        pg = Integer.toString(it + 1);
        pg2 = Integer.toString(tamaño + 1);

        p1.setText(pg);
        p2.setText(pg2);
    }

}
