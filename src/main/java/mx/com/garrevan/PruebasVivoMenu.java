/*
 * Shows a four-entry menu and keeps a binding to BluetoothService while the fragment is started. A
 * tap navigates the host MainActivity only when the bound service reports state 3, and only for
 * entries that have a target screen. Every other tap does nothing and shows no message.
 */
package mx.com.garrevan;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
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

import androidx.fragment.app.ListFragment;

public class PruebasVivoMenu extends ListFragment{

    /**
     * Set by the connection callback and null until the bind completes, so taps before then are
     * ignored.
     */
    private BluetoothService mService;
    private Activity mActivity;
    private ArrayAdapter<String> mAdapter;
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
        if(activity instanceof Activity){
            mActivity = (Activity)activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        int layout;
        // Uses the activated-state row from API level 11, so a tapped row can show as selected.
        if(Build.VERSION.SDK_INT >= 11){
            layout = android.R.layout.simple_list_item_activated_1;
        }else{
            layout = android.R.layout.simple_list_item_1;
        }
        mAdapter = new ArrayAdapter<>(mActivity, layout);
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView list = (ListView)v.findViewById(android.R.id.list);
        // The translucent black is applied to the list itself. A cache colour hint of 0 keeps rows
        // from painting an opaque background while scrolling.
        list.setBackgroundColor(Color.argb(170,0,0,0));
        list.setCacheColorHint(0);
        setListAdapter(mAdapter);
        // onListItemClick maps positions 0, 2 and 3 to screens, so the order of these items must
        // match.
        mAdapter.add("Búsqueda de relaciones");
        mAdapter.add("Búsqueda de potencia");
        mAdapter.add("Medición de cuarto de milla");
        mAdapter.add("Tablero virtual");
        return v;
    }

    @Override
    public void onStart(){
        super.onStart();
        Intent intent = new Intent(mActivity, BluetoothService.class);
        mActivity.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        // mBound is set whether or not bindService accepted the request, so onStop always unbinds
        // after onStart.
        mBound = true;
    }

    @Override
    public void onStop(){
        super.onStop();
        if(mBound) {
            mActivity.unbindService(mConnection);
            mBound = false;
            mService = null;
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        InicioRelacionesFragment potenciaFragment = new InicioRelacionesFragment();
        CuartoMillaFragment cuartoMillaFragment = new CuartoMillaFragment();
        InicioTableroVirtualFragment tableroVirtualFragment = new InicioTableroVirtualFragment();
        // Without a bound service in state 3, the tap is ignored.
        if(mService != null && mService.getState()==3) {
            // Position 1 has no case, so tapping the second entry never navigates.
            switch (position) {
                case 0:
                    ((MainActivity) mActivity).switchFragment(potenciaFragment.getInstance());
                    break;
                case 2:
                    ((MainActivity) mActivity).switchFragment(cuartoMillaFragment.getInstance());
                    break;
                case 3:
                    ((MainActivity) mActivity).switchFragment(tableroVirtualFragment.getInstance());
            }
        }
    }

}
