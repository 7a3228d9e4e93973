/*
 * Shows a fixed three-entry menu, each entry an icon drawable and a label held in a ParamEntry and
 * drawn by ParamEntryAdapter. onCreateView finds the list view and registers this fragment as its
 * click listener, and onViewCreated then fills the adapter. A tap, only when the host is
 * MainActivity, resets navigation to mainFragment and then follows the action that matches the
 * tapped position.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

public final class MenuFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Found in onCreateView and used again in onViewCreated, which runs after it.
     */
    public ListView listView;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        final View inflate = inflater.inflate(R.layout.fragment_menu, viewGroup, false);
        // The layout must contain a ListView with the platform list id, or checkNotNull throws.
        ListView lv = (ListView) inflate.findViewById(android.R.id.list);
        this.listView = lv;
        Intrinsics.checkNotNull(lv);
        lv.setOnItemClickListener(this);
        return inflate;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        final FragmentActivity activity = this.requireActivity();
        final ArrayAdapter listAdapter = new ParamEntryAdapter(activity, R.layout.other_row, R.id.or_tvName);
        final String q = this.getString(R.string.menu_diagnostico);
        Intrinsics.checkNotNullExpressionValue(q,"getString(...)");

        // The order of adding fixes the positions: 0 diagnostico, 1 conductor, 2 compras, matching
        // the branches in onItemClick.
        final ParamEntry diagnostico = new ParamEntry();
        diagnostico.index = R.drawable.icon_check_engine;
        diagnostico.label = q;
        listAdapter.add(diagnostico);
        final String msgConductor = this.getString(R.string.menu_conductor);
        Intrinsics.checkNotNullExpressionValue(msgConductor,"getString(...)");

        final ParamEntry conductor = new ParamEntry();
        conductor.index = R.drawable.icon_driver_funs;
        conductor.label = msgConductor;
        listAdapter.add(conductor);

        final String compras = this.getString(R.string.menu_compras);
        Intrinsics.checkNotNullExpressionValue(compras,"getString(...)");

        final ParamEntry comprasEntry = new ParamEntry();
        comprasEntry.index = R.drawable.icon_compras;
        comprasEntry.label = compras;
        listAdapter.add(comprasEntry);

        Intrinsics.checkNotNull(listView);
        listView.setAdapter(listAdapter);
        final ListView lv = listView;
        Intrinsics.checkNotNull(lv);
        // A zero cache color hint is transparent, so the list paints no solid color behind rows
        // while scrolling.
        lv.setCacheColorHint(0);
    }

    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int n, final long n2) {
        // Any other host activity, or a position above 2, makes the tap do nothing.
        if (getActivity() instanceof MainActivity) {
            if (n != 0) {
                if (n != 1) {
                    if (n != 2) {
                    } else {
                        NavHostFragment.findNavController(this).popBackStack();
                        NavHostFragment.findNavController(this).navigate(R.id.mainFragment, null);
                        NavHostFragment.findNavController(this).navigate(R.id.action_mainFragment_to_comprasFragment, null);
                    }
                } else {
                    NavHostFragment.findNavController(this).popBackStack();
                    NavHostFragment.findNavController(this).navigate(R.id.mainFragment, null);
                    NavHostFragment.findNavController(this).navigate(R.id.action_mainFragment_to_menuConductorFragment2, null);
                }
            } else {
                // Each branch pops the current entry, navigates to mainFragment, then takes an
                // action from there; the action is resolved against the new current destination,
                // so these three calls must stay in this order. Example: position 0 opens the
                // diagnostico menu with mainFragment beneath it.
                NavHostFragment.findNavController(this).popBackStack();
                NavHostFragment.findNavController(this).navigate(R.id.mainFragment, null);
                NavHostFragment.findNavController(this).navigate(R.id.action_mainFragment_to_menuDiagnosticoFragment, null);
            }
        }
    }
}
