/*
 * Turns a tap on a diagnostico menu card into a navigation action from MenuDiagnosticoFragment.
 * The adapter builds two listeners per card, both carrying the card's index in the fragment's
 * items list. Kind 0 is installed in the card's disable-click slot and heads toward compraDialog
 * or pruebaOCompraDialog. Any other kind is installed as the plain click listener and opens the
 * menu for that position. Positions with no case, including -1 from a failed indexOf, do nothing.
 */
package app.inventory.adapter;

import android.os.Bundle;
import android.view.View;

import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.Pair;

import mx.com.garrevan.R;
import mx.com.garrevan.ui.MenuDiagnosticoFragment;

public final class DiagnosticoClickListener implements View.OnClickListener {
    public final MenuDiagnosticoFragment fragment;
    public final int kind;
    public final int position;

    public DiagnosticoClickListener(MenuDiagnosticoFragment fragment, int position, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0: positions 1 and 6 to 10 open compraDialog with no arguments, positions 2 to 5
        // open pruebaOCompraDialog with a route argument, and 0 has no case.
        switch (this.kind) {
            case 0:
                MenuDiagnosticoFragment menuDiagnosticoFragment = this.fragment;
                // getClass() only dereferences the fragment, so a null fragment fails with
                // NullPointerException before any navigation.
                menuDiagnosticoFragment.getClass();
                switch (this.position) {
                    case 1:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        NavHostFragment.findNavController(menuDiagnosticoFragment).navigate(R.id.action_menuDiagnosticoFragment_to_compraDialog, null);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // The dialog receives, under key "route", the id of one of its own
                        // outgoing actions; positions 2, 3 and 4 share this route, and position 5
                        // uses a different one.
                        Bundle bundle = BundleKt.bundleOf(new Pair[]{new Pair("route", Integer.valueOf(R.id.action_pruebaOCompraDialog_to_chryslerTestFragment))});
                        NavHostFragment.findNavController(menuDiagnosticoFragment).navigate(R.id.action_menuDiagnosticoFragment_to_pruebaOCompraDialog, bundle);
                        break;
                    case 5:
                        Bundle bundle2 = BundleKt.bundleOf(new Pair[]{new Pair("route", Integer.valueOf(R.id.action_pruebaOCompraDialog_to_nissanTestFragment))});
                        NavHostFragment.findNavController(menuDiagnosticoFragment).navigate(R.id.action_menuDiagnosticoFragment_to_pruebaOCompraDialog, bundle2);
                        break;
                    default:
                        break;
                }
                return;
            // Any kind other than 0, which the adapter passes as 1: each position from 0 to 10
            // opens its own menu destination, except 2, 3 and 4, which share one.
            default:
                MenuDiagnosticoFragment menuDiagnosticoFragment2 = this.fragment;
                menuDiagnosticoFragment2.getClass();
                switch (this.position) {
                    case 0:
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_menuOBDII, null);
                        break;
                    case 1:
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_menuPreverificacion, null);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // These three positions reach one menu, matching how kind 0 sends them all
                        // along a single route.
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_chryslerMenu, null);
                        break;
                    case 5:
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_nissanMenu, null);
                        break;
                    case 6:
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_chevroletMenu, null);
                        break;
                    case 7:
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_gmcMenu, null);
                        break;
                    case 8:
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_pontiacMenu, null);
                        break;
                    case 9:
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_sparkBeatMenu, null);
                        break;
                    case 10:
                        NavHostFragment.findNavController(menuDiagnosticoFragment2).navigate(R.id.action_menuDiagnosticoFragment_to_matizMenu, null);
                        break;
                    default:
                        break;
                }
                return;
        }
    }
}
