/*
 * Shows a grid of nine diagnostic menu entries, colors each one by whether its in-app product is
 * owned, and sends each tap to the matching screen. Owned state comes from BillingViewModel's
 * in-app SKU LiveData. MyAdapter.setSkuDetailsList turns each SKU's purchasability into the
 * chryslerB, nissanB, chevroletB and preverificaB flags, which both getView and onItemClick read.
 * While the fragment is started it stays bound to BluetoothService, so onItemClick can check the
 * connection before opening a trial test. The order of items added in onCreateView fixes the grid
 * positions that getView and onItemClick depend on.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import mx.com.garrevan.billingrepo.localdb.AugmentedSkuDetails;
import mx.com.garrevan.viewmodels.BillingViewModel;

public class MenuDiagnosticoFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "MenuDiagnosticoFragment";

    private GridView gvGrid;
    private MyAdapter mAdapter;
    private AppCompatActivity mActivity;
    /**
     * Purchase flags are true when the matching SKU reports it can no longer be purchased. They
     * start false, so every paid entry shows as not bought until the first billing update arrives.
     */
    private boolean chryslerB;
    private boolean nissanB;
    private boolean chevroletB;
    private boolean preverificaB;

    /**
     * Starts as an empty list handed to MyAdapter, which switches to the list from the first
     * LiveData emission.
     */
    private List<AugmentedSkuDetails> storeProducts = new ArrayList<>();
    private BillingViewModel billingViewModel;

    private BluetoothService mService;
    /**
     * Records whether bindService accepted the request. onStop checks this flag, not whether
     * mService is set.
     */
    private boolean mBound;

    /**
     * mService is non-null only between onServiceConnected and onServiceDisconnected. Clearing it
     * on disconnect does not affect whether onStop unbinds.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast requires the service's binder to be a BluetoothService.LocalBinder,
            // otherwise it throws ClassCastException.
            BluetoothService.LocalBinder binder = (BluetoothService.LocalBinder) service;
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
        Intent intent = new Intent(mActivity, BluetoothService.class);
        // BIND_AUTO_CREATE creates the service if needed. onServiceConnected runs later on the
        // main thread, so mService is still null right after this call.
        mBound = mActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unbind whenever bindService succeeded. Clearing mBound keeps a second onStop
        // from unbinding again.
        if (mBound) {
            mActivity.unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    /**
     * The adapter's items are ViewHolder label/icon pairs. The SKU list it keeps only feeds the
     * purchase flags and does not affect the item count.
     */
    private class MyAdapter extends ArrayAdapter<ViewHolder> {
        private List<AugmentedSkuDetails> storeProducts;
        MyAdapter(Context context, List<AugmentedSkuDetails> storeProducts) {
            // The text view id tells ArrayAdapter where to write each item's toString. getView
            // then overwrites that text with ViewHolder.text.
            super(context, R.layout.item_menu, R.id.im_tvTitle);
            Log.d(TAG, "MyAdapter constructor called");
            this.storeProducts = storeProducts;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);

            // The background depends on position: 1 uses preverificaB, 2–4 chryslerB, 5 nissanB
            // and 6–8 chevroletB, while 0 (OBDII) is always transparent. Rows are recycled, so
            // every branch sets a background to keep a reused row from showing the previous row's
            // state.
            if(position == 2 || position == 3 || position == 4){
                if(chryslerB){
                    row.setBackgroundResource(R.drawable.fondo_comprado);
                }
                else{
                    row.setBackgroundResource(R.drawable.fondo_no_comprado);
                }
            }
            else if (position == 5) {
                if (nissanB) {
                    row.setBackgroundResource(R.drawable.fondo_comprado);
                } else {
                    row.setBackgroundResource(R.drawable.fondo_no_comprado);
                }
            }
            else if(position == 1){
                if (preverificaB) {
                    row.setBackgroundResource(R.drawable.fondo_comprado);
                } else {
                    row.setBackgroundResource(R.drawable.fondo_no_comprado);
                }
            }
            else if (position == 6 || position == 7 || position == 8) {
                if (chevroletB) {
                    row.setBackgroundResource(R.drawable.fondo_comprado);
                } else {
                    row.setBackgroundResource(R.drawable.fondo_no_comprado);
                }
            }
            else {
                row.setBackgroundColor(Color.TRANSPARENT);
            }
            //Make change to the View that was returned from super.getView()
            try {
                TextView tv = row.findViewById(R.id.im_tvTitle);
                tv.setText(Objects.requireNonNull(getItem(position)).text);
                ImageView iv = row.findViewById(R.id.im_svgImage);
                iv.setImageResource(Objects.requireNonNull(getItem(position)).image);
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.d(TAG, "Error Null Pointer Exception");
            }

            return row;
        }

        /**
         * Called on each LiveData emission. Only a different list instance triggers a redraw, but
         * the flags are recomputed from every SKU in the list each time.
         */
        public void setSkuDetailsList(List<AugmentedSkuDetails> storeProducts) {
            if (storeProducts != this.storeProducts) {
                this.storeProducts = storeProducts;
                notifyDataSetChanged();
            }

            // Each SKU sets at most one flag by title, checked in this order: Chrysler, Nissan,
            // Chevrolet, and then any other title without "special" sets preverificaB. A flag is
            // true when the SKU cannot be purchased: a "Nissan" SKU with getCanPurchase() false
            // makes nissanB true, so row 5 gets fondo_comprado. When several SKUs map to one flag,
            // the last one in the list wins.
            for (int i = 0; i < this.storeProducts.size(); i++) {

                String title = this.storeProducts.get(i).getTitle();
                if (title.contains("Chrysler")) {
                    chryslerB = !this.storeProducts.get(i).getCanPurchase();
                } else if (title.contains("Nissan")) {
                    nissanB = !this.storeProducts.get(i).getCanPurchase();
                } else if (title.contains("Chevrolet")) {
                    chevroletB = !this.storeProducts.get(i).getCanPurchase();
                }
                else if(!title.contains("special")){
                    preverificaB = !this.storeProducts.get(i).getCanPurchase();
                }

            }

        }
    }

    /**
     * Holds one grid cell's label and drawable resource id.
     */
    private static class ViewHolder {
        int image;
        public String text;
        ViewHolder(String text, int image) {
            this.image = image;
            this.text = text;
        }
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // mActivity stays null when the host is not an AppCompatActivity. onStart, onCreateView
        // and onItemClick all dereference it without a check.
        if(context instanceof AppCompatActivity){
            mActivity = (AppCompatActivity)context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.menu_diagnostico, container, false);
        // Throws if the host activity has no support action bar.
        Objects.requireNonNull(mActivity.getSupportActionBar()).setTitle(getString(R.string.menu_diagnostico));

        // Creamos el elemento
        gvGrid = (GridView) v.findViewById(R.id.md_gvItems);

        // Le otorgamos un adaptador para los elementos de gvGrid
        mAdapter = new MyAdapter(mActivity, storeProducts);
        gvGrid.setAdapter(mAdapter);
        gvGrid.setOnItemClickListener(this);

        // The order of these adds fixes the positions used by getView and onItemClick: 0 OBDII, 1
        // pre-verification, 2–4 Chrysler/Dodge/Jeep, 5 Nissan, 6–8 Chevrolet/GMC/Pontiac.
        mAdapter.add(new ViewHolder("OBDII", R.drawable.icon_check_engine));
        mAdapter.add(new ViewHolder(getString(R.string.menu_diagnostico_prev), R.drawable.ic_pre_verifica));
        mAdapter.add(new ViewHolder("Chrysler CAN-BUS", R.drawable.icon_chrysler));
        mAdapter.add(new ViewHolder("Dodge CAN-BUS", R.drawable.icon_dodge));
        mAdapter.add(new ViewHolder("Jeep CAN-BUS", R.drawable.icon_jeep));
        mAdapter.add(new ViewHolder("Nissan CAN-BUS", R.drawable.icon_nissan));
        mAdapter.add(new ViewHolder("Chevrolet", R.drawable.icon_chevrolet));
        mAdapter.add(new ViewHolder("GMC", R.drawable.icon_gmc));
        mAdapter.add(new ViewHolder("Pontiac", R.drawable.icon_pontiac));



        // The ViewModel is scoped to this fragment, so it survives configuration changes together
        // with the fragment.
        billingViewModel = new ViewModelProvider(this).get(BillingViewModel.class);

        LiveData<List<AugmentedSkuDetails>> liveData = billingViewModel.getInappSkuDetailsListLiveData();
        // Observing with the view lifecycle owner stops updates once this view is destroyed. A
        // recreated view gets its own adapter and its own observer.
        liveData.observe(getViewLifecycleOwner(), skuDetailsList -> mAdapter.setSkuDetailsList(skuDetailsList));
        setHasOptionsMenu(true);
        return v;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every target fragment is created on each tap, though only the one for the tapped
        // position is used.
        ChryslerTestFragment cf = new ChryslerTestFragment();
        ChryslerMenu cm = new ChryslerMenu();
        NissanTestFragment nf = new NissanTestFragment();
        NissanMenu nm = new NissanMenu();
        MenuOBDII obdii = new MenuOBDII();
        ChevroletMenu chm = new ChevroletMenu();
        GmcMenu gm = new GmcMenu();
        PontiacMenu pm = new PontiacMenu();
        ComprasFragment compras = new ComprasFragment();

        // Owned entries open their menu directly. Unowned entries show a dialog with purchase and
        // cancel options, and Chrysler-family and Nissan entries also offer a trial.
        switch (position){
            case 0:
                ((MainActivity)mActivity).switchFragment(obdii.getInstance());
                break;
            case 1:
                // Pre-verification has no trial, so without the purchase the tap goes straight to
                // the store fragment.
                if(preverificaB){
                    ((MainActivity)mActivity).switchFragment(new MenuPreverificacion());
                }
                else{
                    ((MainActivity)mActivity).switchFragment(compras.getInstance());
                }
                break;
            case 2:
            case 3:
            case 4:
                if(chryslerB){
                    ((MainActivity)mActivity).switchFragment(cm.getInstance());
                }else{
                    new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(getString(android.R.string.dialog_alert_title))
                            .setMessage(getString(R.string.eficiencia_que_quiere))
                            .setPositiveButton(getString(R.string.ldc_prueba), (dialog, which) -> {
                                // The trial opens only while the service is bound and getState()
                                // returns 3, otherwise the connection dialog is shown. mService is
                                // read when the button is pressed, not when the dialog is built,
                                // so a binding made in between still counts.
                                if(mService != null && mService.getState() == 3) {
                                    ((MainActivity) mActivity).switchFragment(cf.getInstance());
                                }
                                else{
                                    necesitasConexion().show();
                                }
                            })
                            .setNeutralButton(getString(R.string.ldc_comprar_chrysler), (dialog, which) -> {
                                ((MainActivity)mActivity).switchFragment(compras.getInstance());
                            }).setNegativeButton(getString(android.R.string.cancel), null)
                            .create().show();

                }
                break;
            case 5:
                if(nissanB){
                    ((MainActivity)mActivity).switchFragment(nm.getInstance());
                }else{
                    new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(getString(android.R.string.dialog_alert_title))
                            .setMessage(getString(R.string.eficiencia_que_quiere))
                            .setPositiveButton(getString(R.string.ldc_prueba), (dialog, which) -> {
                                if(mService != null && mService.getState() == 3) {
                                    ((MainActivity) mActivity).switchFragment(nf.getInstance());
                                }
                                else{
                                    necesitasConexion().show();
                                }
                            })
                            .setNeutralButton(getString(R.string.ldc_comprar_chrysler), (dialog, which) -> {
                                ((MainActivity)mActivity).switchFragment(compras.getInstance());
                            }).setNegativeButton(getString(android.R.string.cancel), null)
                            .create().show();

                }
                break;
            case 6:
                if(chevroletB){
                    ((MainActivity)mActivity).switchFragment(chm.getInstance());
                }else{
                    // Chevrolet, GMC and Pontiac all depend on chevroletB, and their dialogs offer
                    // only purchase or cancel.
                    new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(getString(android.R.string.dialog_alert_title))
                            .setMessage(getString(R.string.eficiencia_que_quiere))
                            .setPositiveButton(getString(R.string.ldc_comprar_chrysler), (dialog, which) -> {
                                ((MainActivity)mActivity).switchFragment(compras.getInstance());
                            }).setNegativeButton(getString(android.R.string.cancel), null)
                            .create().show();

                }
                break;
            case 7:
                if(chevroletB){
                    ((MainActivity)mActivity).switchFragment(gm.getInstance());
                }else{
                    new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(getString(android.R.string.dialog_alert_title))
                            .setMessage(getString(R.string.eficiencia_que_quiere))
                            .setPositiveButton(getString(R.string.ldc_comprar_chrysler), (dialog, which) -> {
                                ((MainActivity)mActivity).switchFragment(compras.getInstance());
                            }).setNegativeButton(getString(android.R.string.cancel), null)
                            .create().show();

                }
                break;
            case 8:
                if(chevroletB){
                    ((MainActivity)mActivity).switchFragment(pm.getInstance());
                }else{
                    new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage(getString(android.R.string.dialog_alert_title))
                            .setMessage(getString(R.string.eficiencia_que_quiere))
                            .setPositiveButton(getString(R.string.ldc_comprar_chrysler), (dialog, which) -> {
                                ((MainActivity)mActivity).switchFragment(compras.getInstance());
                            }).setNegativeButton(getString(android.R.string.cancel), null)
                            .create().show();

                }
                break;
        }


    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {

            // The home/up button is consumed here and triggers nothing further.
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    public final String getSb2(){
        StringBuilder sb = new StringBuilder();
        sb.append("KEY_PART_1_PLACEHOLDER");
        sb.append("KEY_PART_2_PLACEHOLDER");
        sb.append("KEY_PART_3_PLACEHOLDER");
        return sb.toString();
    }


    /**
     * Returns the dialog without showing it, so callers must call show(). Its positive button
     * switches to a new ConexionFragment instance.
     */
    private Dialog necesitasConexion(){
        ConexionFragment cf = new ConexionFragment();
        return new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(getString(R.string.dialogo_conexion))
                .setPositiveButton(getString(R.string.dialogo_conexion_pos),
                        (dialog, which) -> ((MainActivity)mActivity).switchFragment(cf.getInstance()))
                .setNegativeButton(getString(android.R.string.cancel),null)
                .create();
    }


}
