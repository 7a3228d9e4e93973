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
 * Region picker for preverification, shown only over a Bluetooth service binding.
 */
public final class MenuPreverificacion extends ListFragment {
    public AppCompatActivity activity;
    public BluetoothService bluetoothService;
    /**
     * Reused for both bindService and unbindService, so it is final and built in the constructor.
     */
    public final TaggedServiceConnection serviceConnection;

    public MenuPreverificacion() {
        this.serviceConnection = new TaggedServiceConnection(8, this);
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
        final ArrayAdapter adapter = new ArrayAdapter(adapterActivity,
                android.R.layout.simple_list_item_activated_1);
        final View onCreateView = super.E(layoutInflater, viewGroup, bundle);
        final ListView listView = (ListView) onCreateView.findViewById(android.R.id.list);
        // Alpha 170 of 255 is about 67 percent opaque black behind the list.
        listView.setBackgroundColor(Color.argb(170, 0, 0, 0));
        listView.setCacheColorHint(0);
        // The adapter is attached before the items are added. Items go in as CDMX (0), EDOMX (1)
        // and FED (2), matching the positions checked in d0.
        this.e0(adapter);
        adapter.add(this.q(R.string.menu_pv_cdmx));
        adapter.add(this.q(R.string.menu_pv_edo_mex));
        adapter.add(this.q(R.string.menu_pv_federal));
        final AppCompatActivity titleActivity = this.activity;
        r6.g_2.b(titleActivity);
        final a3.a_2 supportActionBar = titleActivity.t();
        if (supportActionBar != null) {
            supportActionBar.R(R.string.menu_pv_titulo);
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
            final Context context = activity;
            r6.g_2.b(context);

            context.unbindService(serviceConnection);
            // Cleared after unbinding, so a second call skips unbindService instead of unbinding
            // the same connection twice.
            this.bluetoothService = null;
        }
    }

    @Override
    public final void d0(final ListView listView, final View view, final int n) {
        r6.g_2.e(listView, "l");
        r6.g_2.e(view, "v");
        final BluetoothService bluetoothService = this.bluetoothService;
        // A tap before the service is set, or after it is cleared, fails this assertion.
        r6.g_2.b(bluetoothService);
        // Navigation happens only in state 3; any other state shows ConectarDialog instead.
        if (bluetoothService.getState() == 3) {
            final Bundle arguments = new Bundle();
            if (n != 0) {
                if (n != 1) {
                    if (n != 2) {
                        // Out-of-range positions return without navigating and without showing the
                        // dialog.
                        return;
                    }
                    // Every region opens the same destination; only the "region" string in the
                    // arguments differs.
                    arguments.putString("region", "FED");
                    v1.v_2.i(this).b(R.id.action_menuPreverificacion_to_inicioPreverificacionFragment, arguments);
                    return;
                }
                arguments.putString("region", "EDOMX");
                v1.v_2.i(this).b(R.id.action_menuPreverificacion_to_inicioPreverificacionFragment, arguments);
                return;
            } else {
                arguments.putString("region", "CDMX");
                v1.v_2.i(this).b(R.id.action_menuPreverificacion_to_inicioPreverificacionFragment, arguments);
                return;
            }
        }
        new ConectarDialog().i0(this.o(), null);
    }
}
