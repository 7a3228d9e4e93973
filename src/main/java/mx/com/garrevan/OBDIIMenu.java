/*
 * Shows a two-entry OBD-II menu whose labels follow the device language, and keeps a binding to
 * BluetoothService while the fragment is started. A tap on either entry checks the bound service's
 * state. At state 3 the host MainActivity switches to the matching screen; otherwise a dialog
 * offers to go to the connection screen. The service reference is set only by the connection
 * callback, so it is null until the bind completes, and a tap in that window also gets the dialog.
 */
package mx.com.garrevan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;

import java.util.Locale;

public class OBDIIMenu extends ListFragment{

    /**
     * Set by onServiceConnected and cleared in onStop and onServiceDisconnected; while it is null,
     * no tap can navigate.
     */
    private BluetoothService mService;
    /**
     * Stays null if the host is not an AppCompatActivity, yet onStart, onCreateView and the click
     * paths all use it. The host must therefore be one, and a MainActivity for navigation.
     */
    private AppCompatActivity mActivity;
    private ArrayAdapter<String> mAdapter;
    private OBDIIMenu singleton;
    private boolean mBound;

    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((BluetoothService.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if(activity instanceof AppCompatActivity){
            mActivity = (AppCompatActivity)activity;
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        Intent intent = new Intent(mActivity, BluetoothService.class);
        // The result of bindService is kept so that onStop unbinds only when the request was
        // accepted.
        mBound = mActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop(){
        super.onStop();
        // Unbinding whenever the bind was requested also covers the case where onStop runs
        // before the bind completed.
        if(mBound) {
            mActivity.unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The host must provide a support action bar for the title to be set.
        mActivity.getSupportActionBar().setTitle(mensajeIdiomas("Menú OBDII", "OBDII Menu"));
        int layout;
        // From API level 11 the activated-state row is used, so a tapped row can show as selected;
        // older devices get the plain one-line row.
        if(Build.VERSION.SDK_INT >= 11){
            layout = android.R.layout.simple_list_item_activated_1;
        }else{
            layout = android.R.layout.simple_list_item_1;
        }
        mAdapter = new ArrayAdapter<>(mActivity, layout);
        setListAdapter(mAdapter);
        ((ListView)v.findViewById(android.R.id.list)).setCacheColorHint(0);
        // Alpha 170 of 255 gives a translucent black. The zero cache colour hint keeps rows from
        // painting an opaque background while scrolling over it.
        v.setBackgroundColor(Color.argb(170,0,0,0));
        // The order of these items matters: onListItemClick maps position 0 to the trouble-code
        // screen and position 1 to the data-line screen.
        mAdapter.add(mensajeIdiomas("Códigos de falla", "Data trouble codes"));
        mAdapter.add(mensajeIdiomas("Líneas de datos", "Data lines"));
        return v;
    }

    /**
     * Returns the Spanish text when the default locale's language name, as displayed in that same
     * locale, contains "es" (for example "español"), and the English text otherwise.
     */
    private String mensajeIdiomas(String espanol, String ingles){
        if (Locale.getDefault().getDisplayLanguage().contains("es")){
            return espanol;
        } else {
            return ingles;
        }
    }

    /**
     * The instance is held in a field of this object. Repeated calls on the same object return the
     * same fragment, while separate OBDIIMenu objects each create their own.
     */
    public OBDIIMenu getInstance(){
        if(singleton==null) singleton = new OBDIIMenu();
        return singleton;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        DTCFragment2 dtcFragment = new DTCFragment2();
        ChecarDisponiblesFragment checarDisponiblesFragment = new ChecarDisponiblesFragment();
        // Positions other than 0 and 1 match no case and are ignored.
        switch (position){
            case 0:
                // Navigation happens only when the service is bound and reports state 3; in every
                // other case the dialog is shown instead.
                if (mService != null && mService.getState() == 3) {
                    ((MainActivity)mActivity).switchFragment(dtcFragment.getInstance());
                } else {
                    necesitasConexion().show();
                }
                break;
            case 1:
                if (mService != null && mService.getState() == 3) {
                    ((MainActivity)mActivity).switchFragment(checarDisponiblesFragment.getInstance());
                } else {
                    necesitasConexion().show();
                }
                break;
        }
    }

    /**
     * Builds the dialog without showing it, using the device-default dialog theme. Its positive
     * button swaps the host to the connection fragment. Its cancel button has no listener, so it
     * only dismisses the dialog.
     */
    private Dialog necesitasConexion(){
        final ConexionFragment cf = new ConexionFragment();

        return new AlertDialog.Builder(mActivity, android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(mensajeIdiomas("Necesitas estar conectado, ¿Que quieres hacer?", "You need to be connected, What do you want to do?"))
                .setPositiveButton(mensajeIdiomas("Ir a pantalla de conexión", "Go to connection screen"), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {
                                ((MainActivity)mActivity).switchFragment(cf.getInstance());
                            }
                        }
                )
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create();
    }

}
