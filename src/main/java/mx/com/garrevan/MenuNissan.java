/*
 * Shows a two-entry menu, in Spanish or English by device language, that opens the trouble-code
 * screen or the throttle-body adjustment screen through MainActivity. The fragment binds to
 * BluetoothService between onStart and onStop and keeps the service reference that the connection
 * callbacks set. A click goes ahead only when that service reports state 3; otherwise a dialog
 * offers to switch to the connection screen. The host must be both an AppCompatActivity and a
 * MainActivity, since later calls cast to both.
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

public class MenuNissan extends ListFragment {

    /**
     * Set in onAttach only when the host is an AppCompatActivity; it stays null otherwise, and
     * onStart and onCreateView dereference it without a check.
     */
    private AppCompatActivity mActivity;

    private BluetoothService mService;

    /**
     * Holds the result of bindService so onStop unbinds only a binding that was actually made;
     * resetting it to false makes a repeated onStop do nothing.
     */
    private boolean mBound;

    private ArrayAdapter<String> mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            mActivity = (AppCompatActivity)context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Intent i = new Intent(mActivity, BluetoothService.class);
        mBound = mActivity.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBound) {
            mActivity.unbindService(mConnection);
            mBound = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        mActivity.getSupportActionBar().setTitle(
                mensajeIdiomas("Menú Nissan",
                               "Nissan Menu"));
        // The adapter is kept in mAdapter so items can be added after it is set, and the order of
        // the two add calls fixes positions 0 and 1 that onListItemClick switches on.
        setListAdapter(mAdapter = new ArrayAdapter<String>(mActivity,
                                      android.R.layout.simple_list_item_activated_1));
        ((ListView)v.findViewById(android.R.id.list)).setCacheColorHint(0);
        // Alpha 170 of 255 gives a semi-transparent black over whatever lies behind the list; the
        // cache color hint of 0 keeps the list from painting an opaque cache color over it while
        // scrolling.
        v.setBackgroundColor(Color.argb(170, 0, 0, 0));
        mAdapter.add(mensajeIdiomas("Códigos de falla",
                                    "Data trouble codes"));
        mAdapter.add(mensajeIdiomas("Ajuste de cuerpo de aceleración",
                                    "Mass air calibration"));
        return v;
    }

    /**
     * Picks the Spanish text when the default locale's language name, written in that same
     * language, contains "es": a Spanish locale gives "español", so es is returned, while an
     * English locale gives "English", so en is returned.
     */
    private String mensajeIdiomas(String es, String en) {
        return Locale.getDefault().getDisplayLanguage().contains("es")
                ? es : en;
    }

    private MenuNissan singleton;

    /**
     * Returns the fragment cached in this object's own field, creating it on the first call; the
     * cache lives per MenuNissan object, not per class.
     */
    public MenuNissan getInstance() {
        if (singleton == null)
            singleton = new MenuNissan();
        return singleton;
    }

    @Override
    public void onListItemClick(ListView l, View v, int pos, long id) {
        super.onListItemClick(l, v, pos, id);
        // Both fragments are built on every click, and the one for the chosen row is handed to
        // MainActivity through its own getInstance.
        DTCNissanFragment dtcNissan = new DTCNissanFragment();
        NissanAjusteAutoParentFragment aajustes = new NissanAjusteAutoParentFragment();
        // 3 = connected state of BluetoothService
        switch (pos) {
        case 0:
            // mService is null until the binding has connected.
            if (mService != null && mService.getState() == 3)
                ((MainActivity)mActivity).switchFragment(dtcNissan.getInstance(),
                        "DTCNissanFragment");
            else
                necesitasConexion().show();
            break;
        case 1:
            if (mService != null && mService.getState() == 3)
                ((MainActivity)mActivity).switchFragment(aajustes.getInstance());
            else
                necesitasConexion().show();
            break;
        }
    }

    /**
     * Builds, without showing, a dialog whose positive button switches MainActivity to the
     * connection fragment; the cancel button has no listener, so it only dismisses the dialog.
     */
    private Dialog necesitasConexion() {
        final ConexionFragment cf = new ConexionFragment();
        return new AlertDialog.Builder(mActivity,
                android.R.style.Theme_DeviceDefault_Dialog)
                .setMessage(mensajeIdiomas(
                        "Necesitas estar conectado, ¿Que quieres hacer?",
                        "You need to be connected, What do you want to do?"))
                .setPositiveButton(mensajeIdiomas(
                        "Ir a pantalla de conexión", "Go to connection screen"),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                ((MainActivity)mActivity).switchFragment(cf.getInstance());
                            }
                        })
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create();
    }

    /**
     * Keeps mService in step with the binding: it is taken from the local binder on connect and
     * cleared on disconnect, and onListItemClick checks it before each switch.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mService = ((BluetoothService.LocalBinder)service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mService = null;
        }
    };
}
