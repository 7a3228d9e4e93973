/*
 * Shows a grid of brand logos and reacts to taps by grid position. onCreateView fills the adapter
 * with five drawable ids in a fixed order, and onItemClick maps positions back to brands using
 * that same order, so the two lists must change together. Position 0 opens the GM dialog and
 * positions 1 to 3 show a short toast.
 */
package mx.com.garrevan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

public class MarcasFragment extends Fragment implements AdapterView.OnItemClickListener {

    private GridView gvMarcas;
    private MarcasFragment singleton;
    /**
     * Adapter that holds one ViewHolder per logo; its item order is the position order used by
     * onItemClick.
     */
    private MyAdapter2 aaMarcas;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_marcas, container, false);
            gvMarcas = v.findViewById(R.id.fm_gvMarcas);
            
            //creación del adaptador
            aaMarcas = new MyAdapter2(getActivity());
            // The trailing numbers are the grid positions that onItemClick switches on; position 4
            // matches no case, so tapping it does nothing.
            aaMarcas.add(new ViewHolder(R.drawable.marca_gm)); //0
            aaMarcas.add(new ViewHolder(R.drawable.marca_daewo)); // 1
            aaMarcas.add(new ViewHolder(R.drawable.marca_nissan)); //2
            aaMarcas.add(new ViewHolder(R.drawable.marca_renault)); //3
            aaMarcas.add(new ViewHolder(R.drawable.marca_gm)); // 4


            gvMarcas.setAdapter(aaMarcas);
            // The fragment itself is the click listener, so taps arrive at onItemClick below.
            gvMarcas.setOnItemClickListener(this);

        return v;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        switch (position){
            //click en GM
            case 0:
                // The dialog is shown through the child fragment manager, tagged with this
                // fragment's own tag.
                new GMFragment().show(getChildFragmentManager(),this.getTag()); //DIALOGO DE GM
                break;

            //click en Daewo 1
            case 1:
                Toast.makeText(getActivity(),
                        "Ha presionado Daewo 1",
                        Toast.LENGTH_SHORT).show();
                break;

            //click en Nissan
            case 2:
                Toast.makeText(getActivity(),
                        "Ha presionado Nissan",
                        Toast.LENGTH_SHORT).show();
                break;

            //click en Renault
            case 3:
                Toast.makeText(getActivity(),
                        "Ha presionado Renault",
                        Toast.LENGTH_SHORT).show();

                break;
        }//switch
    }

    //Clase adapter que permite rellenar de datos la GridView
    private class MyAdapter2 extends ArrayAdapter<ViewHolder> {

        public MyAdapter2(Context context){
            // Passing 0 as the layout resource means the base adapter cannot build rows itself, so
            // getView below must always inflate its own cell.
            super(context,0);
        }

        //metodo que devuelve columnas y filas (posiciones-objetos en la grid)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled cells are reused as they are; a new cell is inflated only when the grid has
            // none to give.
            if(convertView == null)
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.other_cell,null);

            ImageView imageView = convertView.findViewById(android.R.id.icon);
            // The cell's android.R.id.icon view gets the drawable id stored for this position.
            imageView.setImageResource(getItem(position).imageRes);

            return convertView;
        }
    }

    //clase creada de forma manual por nosotros, esta clase guardara la "info" que
    //acompaña a cada imagen al dar click
    class ViewHolder{
        /**
         * Drawable resource id of the logo shown in the cell.
         */
        private int imageRes;

        ViewHolder(int imageRes){
            this.imageRes = imageRes;
        }

    }

    //metodo para instanciar el fragment
    public MarcasFragment getInstance(){
        // Creates the fragment on the first call and returns that same instance, held in this
        // object's field, on later calls.
        if(singleton == null)
            singleton = new MarcasFragment();
        return singleton;
    }

}
