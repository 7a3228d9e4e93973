/*
 * Lists three regions and, on a tap, opens the pre-verification start screen with a region
 * argument, but only while the bound BluetoothService reports state 3. The fragment binds to the
 * service in onStart through a TaggedServiceConnection built with tag 8 and itself, and it unbinds
 * in onStop; the bound flag keeps those two calls paired. A tap with no service, or with any other
 * state, opens ConectarDialog instead.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;

import mx.com.garrevan.dialogs.ConectarDialog;
import mx.com.garrevan.services.BluetoothService;

public final class MenuPreverificacion extends ListFragment {
    public AppCompatActivity activity;
    /**
     * Read on each tap; this class only clears it, to null, in onStop.
     */
    public BluetoothService bluetoothService;
    public final TaggedServiceConnection serviceConnection;
    /**
     * True from onStart until the next onStop, so unbindService runs only after a bind in the same
     * start cycle.
     */
    private boolean bound;

    public MenuPreverificacion() {
        this.serviceConnection = new TaggedServiceConnection(8, this);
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
        final ArrayAdapter adapter = new ArrayAdapter(adapterActivity,
                android.R.layout.simple_list_item_activated_1);
        // ListFragment's own view supplies the ListView under the platform list id.
        final View onCreateView = super.onCreateView(layoutInflater, viewGroup, bundle);
        final ListView listView = (ListView) onCreateView.findViewById(android.R.id.list);
        // Alpha 170 of 255 gives a black background at about two-thirds opacity; the zero cache
        // hint is transparent.
        listView.setBackgroundColor(Color.argb(170, 0, 0, 0));
        listView.setCacheColorHint(0);
        // The adapter is attached before items are added; each add refreshes the list.
        this.setListAdapter(adapter);
        // The order of adding sets the positions: 0 CDMX, 1 EDOMX, 2 FED in onListItemClick.
        adapter.add(this.getString(R.string.menu_pv_cdmx));
        adapter.add(this.getString(R.string.menu_pv_edo_mex));
        adapter.add(this.getString(R.string.menu_pv_federal));
        final AppCompatActivity titleActivity = this.activity;
        Intrinsics.checkNotNull(titleActivity);
        final androidx.appcompat.app.ActionBar supportActionBar = titleActivity.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.menu_pv_titulo);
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
            this.bound = false;
            final Context context = activity;
            Intrinsics.checkNotNull(context);

            context.unbindService(serviceConnection);
            // The bound flag is cleared before unbinding, so a second call skips unbindService
            // instead of unbinding the same connection twice.
            this.bluetoothService = null;
        }
    }

    @Override
    public final void onListItemClick(final ListView listView, final View view, final int n, final long id) {
        Intrinsics.checkNotNullParameter(listView, "l");
        Intrinsics.checkNotNullParameter(view, "v");
        final BluetoothService bluetoothService = this.bluetoothService;
        // A tap before the service is set, or after it is cleared, shows ConectarDialog too.
        if (bluetoothService == null) {
            new ConectarDialog().show(this.getParentFragmentManager(), null);
            return;
        }
        // State 3 is the only state that allows navigation; any other value falls through to the
        // dialog at the end.
        if (bluetoothService.getState() == 3) {
            final Bundle arguments = new Bundle();
            // Each position puts its region code into the Bundle under the key region, and all
            // three use the same action; a position outside 0 to 2 returns without navigating or
            // showing anything.
            if (n != 0) {
                if (n != 1) {
                    if (n != 2) {
                        return;
                    }
                    arguments.putString("region", "FED");
                    androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(R.id.action_menuPreverificacion_to_inicioPreverificacionFragment, arguments);
                    return;
                }
                arguments.putString("region", "EDOMX");
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(R.id.action_menuPreverificacion_to_inicioPreverificacionFragment, arguments);
                return;
            } else {
                arguments.putString("region", "CDMX");
                androidx.navigation.fragment.NavHostFragment.findNavController(this).navigate(R.id.action_menuPreverificacion_to_inicioPreverificacionFragment, arguments);
                return;
            }
        }
        // Reached when the service exists but its state is not 3; the dialog is shown with a null
        // tag.
        new ConectarDialog().show(this.getParentFragmentManager(), null);
    }
}
