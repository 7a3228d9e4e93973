/*
 * Lists four live tests and opens the matching test screen on a tap, but only while the bound
 * BluetoothService reports state 3. It binds in onStart through a TaggedServiceConnection built
 * with tag 9 and itself. In onStop it unbinds, clears the bound flag and drops the service
 * reference. No arguments are passed when it navigates.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;
import androidx.navigation.fragment.NavHostFragment;

import mx.com.garrevan.dialogs.ConectarDialog;
import mx.com.garrevan.services.BluetoothService;

public final class MenuPruebasVivo extends ListFragment {
    public AppCompatActivity activity;
    /**
     * Not assigned in this class; cleared in onStop, so a tap before it is set again opens
     * ConectarDialog.
     */
    public BluetoothService bluetoothService;
    public final TaggedServiceConnection serviceConnection;
    /**
     * Set after bindService in onStart and cleared in onStop, so a stop with no matching start
     * skips unbindService.
     */
    private boolean bound;

    public MenuPruebasVivo() {
        this.serviceConnection = new TaggedServiceConnection(9, this);
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        final AppCompatActivity adapterActivity = this.activity;
        Intrinsics.checkNotNull(adapterActivity);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(adapterActivity, android.R.layout.simple_list_item_activated_1);
        final View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        // ListFragment's own view supplies the ListView under the platform list id.
        final ListView listView = (ListView) onCreateView.findViewById(android.R.id.list);
        // Alpha 170 of 255 gives a black background at about two-thirds opacity; the zero cache
        // hint keeps scrolling transparent.
        listView.setBackgroundColor(Color.argb(170, 0, 0, 0));
        listView.setCacheColorHint(0);
        this.setListAdapter(arrayAdapter);
        // The order of adding sets positions 0 to 3: relaciones, potencia, cuarto, tablero,
        // matching the branches in onListItemClick.
        arrayAdapter.add(this.getString(R.string.menu_vivo_relaciones));
        arrayAdapter.add(this.getString(R.string.menu_vivo_potencia));
        arrayAdapter.add(this.getString(R.string.menu_vivo_cuarto));
        arrayAdapter.add(this.getString(R.string.menu_vivo_tablero));
        final AppCompatActivity titleActivity = this.activity;
        Intrinsics.checkNotNull(titleActivity);
        final ActionBar supportActionBar = titleActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.menu_conductor_vivo);
        }
        return onCreateView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Context context = activity;
        Intrinsics.checkNotNull(context);
        context.bindService(new Intent(this.activity, BluetoothService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        this.bound = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (this.bound) {
            Context context = activity;
            Intrinsics.checkNotNull(context);

            context.unbindService(serviceConnection);
            this.bound = false;
            // The reference is dropped together with the flag, so taps after a stop see no
            // service.
            this.bluetoothService = null;
        }
    }

    @Override
    public final void onListItemClick(final ListView listView, final View view, final int n, final long id) {
        Intrinsics.checkNotNullParameter(listView, "l");
        Intrinsics.checkNotNullParameter(view, "v");
        final BluetoothService bluetoothService = this.bluetoothService;
        // Only state 3 allows navigation; any other state, or no service yet, opens ConectarDialog with tag
        // "MenuPruebasVivo".
        if (bluetoothService != null && bluetoothService.getState() == 3) {
            // Each position from 0 to 3 maps to its own action; a position above 3 returns with no
            // navigation and no dialog.
            if (n != 0) {
                if (n != 1) {
                    if (n != 2) {
                        if (n != 3) {
                            return;
                        }
                        NavHostFragment.findNavController(this).navigate(R.id.action_menuPruebasVivo_to_inicioTableroVirtualFragment, null);
                    } else {
                        NavHostFragment.findNavController(this).navigate(R.id.action_menuPruebasVivo_to_cuartoMillaFragment, null);
                    }
                } else {
                    NavHostFragment.findNavController(this).navigate(R.id.action_menuPruebasVivo_to_inicioPotenciaFragment, null);
                }
            } else {
                NavHostFragment.findNavController(this).navigate(R.id.action_menuPruebasVivo_to_inicioRelacionesFragment, null);
            }
        } else {
            new ConectarDialog().show(this.getParentFragmentManager(), "MenuPruebasVivo");
        }
    }
}
