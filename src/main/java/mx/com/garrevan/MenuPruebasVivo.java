package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;

import mx.com.garrevan.dialogs.ConectarDialog;
import mx.com.garrevan.services.BluetoothService;

/**
 * Menu of live tests, usable only over a Bluetooth service binding.
 */
public final class MenuPruebasVivo extends ListFragment {
    public AppCompatActivity activity;
    public BluetoothService bluetoothService;
    public final TaggedServiceConnection serviceConnection;

    public MenuPruebasVivo() {
        // One connection instance per fragment, shared by the bind in N and the unbind in O.
        this.serviceConnection = new TaggedServiceConnection(9, this);
    }

    @Override
    public final void C(Context context) {
        r6.g_2.e(context, "context");
        super.C(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
        }
    }

    @Override
    public final View E(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        r6.g_2.e(layoutInflater, "inflater");
        final AppCompatActivity adapterActivity = this.activity;
        r6.g_2.b(adapterActivity);
        final ArrayAdapter arrayAdapter = new ArrayAdapter(adapterActivity, android.R.layout.simple_list_item_activated_1);
        final View onCreateView = super.E(layoutInflater, viewGroup, bundle);
        final ListView listView = (ListView) onCreateView.findViewById(android.R.id.list);
        // Same translucent black as the preverification menu: alpha 170 of 255.
        listView.setBackgroundColor(Color.argb(170, 0, 0, 0));
        listView.setCacheColorHint(0);
        // Item order sets the positions in d0: relaciones 0, potencia 1, cuarto 2, tablero 3.
        this.e0(arrayAdapter);
        arrayAdapter.add(this.q(R.string.menu_vivo_relaciones));
        arrayAdapter.add(this.q(R.string.menu_vivo_potencia));
        arrayAdapter.add(this.q(R.string.menu_vivo_cuarto));
        arrayAdapter.add(this.q(R.string.menu_vivo_tablero));
        final AppCompatActivity titleActivity = this.activity;
        r6.g_2.b(titleActivity);
        final a3.a_2 supportActionBar = titleActivity.t();
        if (supportActionBar != null) {
            supportActionBar.R(R.string.menu_conductor_vivo);
        }
        return onCreateView;
    }

    @Override
    public final void N() {
        F = true;
        Context context = activity;
        r6.g_2.b(context);
        // Flag 1 is Context.BIND_AUTO_CREATE.
        context.bindService(new Intent(this.activity, BluetoothService.class), serviceConnection, 1);
    }

    @Override
    public final void O() {
        F = true;
        if (this.bluetoothService != null) {
            Context context = activity;
            r6.g_2.b(context);

            context.unbindService(serviceConnection);
            // Cleared so a repeated call does not unbind the same connection again.
            this.bluetoothService = null;
        }
    }

    @Override
    public final void d0(final ListView listView, final View view, final int n) {
        r6.g_2.e(listView, "l");
        r6.g_2.e(view, "v");
        final BluetoothService bluetoothService = this.bluetoothService;
        // Fails if a row is tapped before the service is set or after O has cleared it.
        r6.g_2.b(bluetoothService);
        // Only state 3 allows navigation; any other state opens ConectarDialog with tag
        // "MenuPruebasVivo".
        if (bluetoothService.getState() == 3) {
            if (n != 0) {
                if (n != 1) {
                    if (n != 2) {
                        if (n != 3) {
                            // Positions above 3 do nothing, even while connected.
                            return;
                        }
                        v1.v_2.i(this).b(R.id.action_menuPruebasVivo_to_inicioTableroVirtualFragment, null);
                    } else {
                        v1.v_2.i(this).b(R.id.action_menuPruebasVivo_to_cuartoMillaFragment, null);
                    }
                } else {
                    v1.v_2.i(this).b(R.id.action_menuPruebasVivo_to_inicioPotenciaFragment, null);
                }
            } else {
                v1.v_2.i(this).b(R.id.action_menuPruebasVivo_to_inicioRelacionesFragment, null);
            }
        } else {
            new ConectarDialog().i0(this.o(), "MenuPruebasVivo");
        }
    }
}
