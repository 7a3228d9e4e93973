/*
 * Shows a four-item driver menu grid and sends each tap to another screen through
 * MainActivity.switchFragment. While started it binds to BluetoothService so that mService can be
 * checked; the voltmeter, efficiency and VIN items open only when the service reports state 3,
 * otherwise a dialog offers the connection screen. The first item, live tests, depends on
 * funcionesB, which the adapter sets from the in-app SKU list observed through BillingViewModel;
 * when it is false a dialog offers the purchase screen instead. mActivity is captured in onAttach
 * and used by every later callback.
 */
package mx.com.garrevan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mx.com.garrevan.billingrepo.localdb.AugmentedSkuDetails;
import mx.com.garrevan.viewmodels.BillingViewModel;

public class MenuConductorFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected static final String TAG = "MenuConductorFragment";
    private AppCompatActivity mActivity;
    private GridView gvGrid;
    private MyAdapter mAdapter;
    private BillingViewModel billingViewModel;
    /**
     * True when the SKU whose title contains "special" can no longer be purchased; it unlocks item
     * 0 and picks that item's background.
     */
    private boolean funcionesB;
    /**
     * Null until the service connection delivers the binder, and again after disconnection or
     * onStop.
     */
    private BluetoothService mService;
    /**
     * Records whether bindService succeeded, so onStop unbinds only a binding that exists.
     */
    private boolean mBound;
    /**
     * Starts empty and is handed to the adapter, which replaces its own reference when the billing
     * data arrives.
     */
    private List<AugmentedSkuDetails> storeProducts = new ArrayList<>();

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Enlazado a BluetoothService, se convierte el IBinder y se obtiene la instancia del servicio
            BluetoothService.LocalBinder binder = (BluetoothService.LocalBinder) service;
            // The cast works because the service is bound in the same process and returns its
            // LocalBinder.
            mService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Bind to BluetoothService
        Intent intent = new Intent(mActivity, BluetoothService.class);
        // BIND_AUTO_CREATE starts the service if it is not running; the call returns false when
        // the binding cannot be made.
        mBound = mActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Unbind from the service
        if (mBound) {
            // mService is cleared here as well, because onServiceDisconnected is not called for a
            // normal unbind.
            mActivity.unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //verificación de que el context actual sea una instancia de AppCompatActivity
        if(context instanceof AppCompatActivity)
            mActivity = (AppCompatActivity) context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_diagnostico, container, false);

        //mensaje en el actionbar
        Objects.requireNonNull(mActivity.getSupportActionBar()).setTitle(getString(R.string.menu_conductor));

        gvGrid = v.findViewById(R.id.md_gvItems);

        //declaración y asignación de adaptador

        mAdapter = new MyAdapter(mActivity, storeProducts);
        gvGrid.setAdapter(mAdapter);
        gvGrid.setOnItemClickListener(this);

        //agregar al adaptador los items
        mAdapter.add(new ViewHolder(getString(R.string.menu_conductor_vivo), R.drawable.icon_vivo));
        mAdapter.add(new ViewHolder(getString(R.string.menu_conductor_volt), R.drawable.icon_voltimetro));
        mAdapter.add(new ViewHolder(getString(R.string.menu_conductor_efic), R.drawable.icon_eficiencia));
        mAdapter.add(new ViewHolder(getString(R.string.menu_conductor_vin), R.drawable.icon_vin));

        //Apartado referente a las compras dentro de la app
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);
        // Observa la lista de SKU y la pasa al adaptador
        billingViewModel.getInappSkuDetailsListLiveData().observe(getViewLifecycleOwner(), mAdapter::setSkuDetailsList);

        // Lets this fragment receive onOptionsItemSelected calls.
        setHasOptionsMenu(true);

        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


          // Both targets are built before the switch so the dialog button lambdas can capture
          // them.
          MenuPruebasVivo v = new MenuPruebasVivo();
            ComprasFragment fragment = new ComprasFragment();
        switch(position){


            case 0:
                //click en VIVO
                if(funcionesB)
                    ((MainActivity)mActivity).switchFragment(v.getInstance());
                else{


                    new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getString(android.R.string.dialog_alert_title))
                            .setMessage(getString(R.string.eficiencia_que_quiere))
                            .setPositiveButton(getString(R.string.ldc_comprar_chrysler),(di, i) -> ((MainActivity)mActivity).switchFragment(fragment.getInstance()))
                            .setNegativeButton(getString(android.R.string.cancel),null)
                            .create()
                            .show();


                }
                break;

            case 1:
                //click en VOLTIMETRO
                if (mService != null && mService.getState() == 3) {
                    ((MainActivity)mActivity).switchFragment(new VoltajeFragment2());
                }
                else{
                    necesitasConexion().show();
                }

                break;

            case 2:

                //click en EFICIENCIA
                if (mService != null && mService.getState() == 3) {
                    ((MainActivity)mActivity).switchFragment(new InicioEficienciaFragment());
                }
                else{
                    necesitasConexion().show();
                }

                break;

            case 3:
                //click en VIN
                if (mService != null && mService.getState() == 3) {
                    ((MainActivity)mActivity).switchFragment(new VinFragment2());
                }
                else{
                    necesitasConexion().show();
                }

                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            // The home button is consumed here with no action, and the method returns true for it.
            case android.R.id.home:
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }



    //Clase adapter que permite rellenar de datos la GridView
    private class MyAdapter extends ArrayAdapter<ViewHolder> {
       private List<AugmentedSkuDetails> storeProducts;

        MyAdapter(Context context, List<AugmentedSkuDetails> skuList) {
            // The base adapter inflates item_menu and puts each item's toString into im_tvTitle;
            // getView then overwrites that text with ViewHolder.text.
            super(context, R.layout.item_menu, R.id.im_tvTitle);
            Log.d(TAG, "MyAdapter constructor " + "called");
            storeProducts = skuList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The superclass handles inflating or reusing the row view; this method only restyles
            // it.
            View view  = super.getView(position, convertView, parent);

            String textoAMostrar = Objects.requireNonNull(getItem(position)).text;

            // Only the first item shows purchase state; every other item gets one fixed ARGB
            // background colour.
            if(position==0){
                if(funcionesB)
                    view.setBackgroundResource(R.drawable.fondo_comprado);
                else
                    view.setBackgroundResource(R.drawable.fondo_no_comprado);


            } else {
                view.setBackgroundColor(Color.parseColor("#aa00ff00"));
            }


            TextView tv = view.findViewById(R.id.im_tvTitle);
            tv.setText(textoAMostrar);
            ImageView iv = view.findViewById(R.id.im_svgImage);
            iv.setImageResource(Objects.requireNonNull(getItem(position)).image);

            return view;
        }


        public void setSkuDetailsList(List<AugmentedSkuDetails> newStoreProducts) {
            // Reference comparison: the grid is refreshed only when a different list object
            // arrives.
            if (newStoreProducts != storeProducts) {
                storeProducts = newStoreProducts;
                notifyDataSetChanged();
            }

            // The flag is checked again on every call, even when the list is unchanged; if several
            // titles contain "special", the last match decides the value.
            for(int a = 0; a<storeProducts.size(); a++){
                if(storeProducts.get(a).getTitle().contains("special")) {
                    funcionesB = !storeProducts.get(a).getCanPurchase();
                }
            }

        }

    }//MyAdapter

    //clase creada de forma manual por nosotros, esta clase guardara la "info" que
    //acompaña a cada imagen al dar click
    private static class ViewHolder {
        /**
         * Drawable resource id shown in im_svgImage.
         */
        int image;
        /**
         * Label placed into im_tvTitle by getView.
         */
        public String text;

        ViewHolder(String name, int image){
            this.image = image;
            this.text = name;
        }
    }

    //metodo para crear un dialog
    private Dialog necesitasConexion(){
        // The connection screen is created when the dialog is built, and the positive button
        // switches to its getInstance result.
        ConexionFragment fragment = new ConexionFragment();
        return new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(getString(R.string.dialogo_conexion))
                .setPositiveButton(getString(R.string.dialogo_conexion_pos), (dialog, which) -> {
                    ((MainActivity)mActivity).switchFragment(fragment.getInstance());
                })
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create();
    }

}//fin fragmento
