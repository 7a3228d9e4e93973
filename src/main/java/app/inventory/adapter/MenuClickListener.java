/*
 * Handles taps on menu cards by kind. Kinds 0 and 1 expect target to be a MenuConductorFragment.
 * The adapter installs kind 0 as the card's disable-click listener and kind 1 as its plain click
 * listener, both with the item's index in the fragment's items. Any other kind expects target to
 * carry a special-functions menu. For positions 1, 3, 4, 5, 7 and 8 it shows ConectarDialog unless
 * that menu's bluetoothService exists and reports state 3.
 */
package app.inventory.adapter;

import android.view.View;

import mx.com.garrevan.DaewooSpecialFunctionsMenu;
import mx.com.garrevan.R;
import mx.com.garrevan.dialogs.ConectarDialog;
import mx.com.garrevan.ui.MenuConductorFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final int position;
    public final Object target;

    public MenuClickListener(int position, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MenuConductorFragment menuConductorFragment = (MenuConductorFragment) this.target;
                menuConductorFragment.getClass();
                // Only position 0 has an action; any other index, including -1 from a failed
                // lookup, does nothing.
                if (this.position == 0) {
                    NavHostFragment.findNavController(menuConductorFragment).navigate(R.id.action_menuConductorFragment_to_compraDialog, null);
                    break;
                }
                break;
            case 1:
                MenuConductorFragment menuConductorFragment2 = (MenuConductorFragment) this.target;
                menuConductorFragment2.getClass();
                // Positions 0 to 3 each navigate to their own destination; any other value reaches
                // the final break with no effect.
                int position = this.position;
                if (position != 0) {
                    if (position != 1) {
                        if (position == 2) {
                            NavHostFragment.findNavController(menuConductorFragment2).navigate(R.id.action_menuConductorFragment_to_inicioEficienciaFragment, null);
                            break;
                        } else if (position == 3) {
                            NavHostFragment.findNavController(menuConductorFragment2).navigate(R.id.action_menuConductorFragment_to_vinFragment2, null);
                            break;
                        }
                    } else {
                        NavHostFragment.findNavController(menuConductorFragment2).navigate(R.id.action_menuConductorFragment_to_voltajeFragment2, null);
                        break;
                    }
                } else {
                    NavHostFragment.findNavController(menuConductorFragment2).navigate(R.id.action_menuConductorFragment_to_menuPruebasVivo, null);
                    break;
                }
                break;
            default:
                // The cast throws ClassCastException if target is not the menu target type.
                DaewooSpecialFunctionsMenu daewooSpecialFunctionsMenu = ((DaewooMenuTarget) this.target).menu;
                int menuPosition = this.position;
                // Before the service connection arrives, those positions ask to connect too.
                if (daewooSpecialFunctionsMenu.bluetoothService == null && java.util.Arrays.asList(1, 3, 4, 5, 7, 8).contains(menuPosition)) {
                    new ConectarDialog().show(daewooSpecialFunctionsMenu.getParentFragmentManager(), "DaewooSFMenu");
                    break;
                }
                // Reached only when the service is non-null or the position is outside the guarded
                // set, so getState() below never runs on a null service.
                if (menuPosition != 1) {
                    if (menuPosition != 3) {
                        if (menuPosition != 4) {
                            if (menuPosition != 5) {
                                if (menuPosition != 7) {
                                    if (menuPosition != 8) {
                                        daewooSpecialFunctionsMenu.getClass();
                                        break;
                                    } else {
                                        // For each guarded position, any state other than 3 opens
                                        // ConectarDialog on the menu's parent fragment manager,
                                        // with the same tag as the null-service case.
                                        if (daewooSpecialFunctionsMenu.bluetoothService.getState() != 3) {
                                            new ConectarDialog().show(daewooSpecialFunctionsMenu.getParentFragmentManager(), "DaewooSFMenu");
                                            break;
                                        }
                                    }
                                } else if (daewooSpecialFunctionsMenu.bluetoothService.getState() != 3) {
                                    new ConectarDialog().show(daewooSpecialFunctionsMenu.getParentFragmentManager(), "DaewooSFMenu");
                                    break;
                                }
                            } else if (daewooSpecialFunctionsMenu.bluetoothService.getState() != 3) {
                                new ConectarDialog().show(daewooSpecialFunctionsMenu.getParentFragmentManager(), "DaewooSFMenu");
                                break;
                            }
                        } else if (daewooSpecialFunctionsMenu.bluetoothService.getState() != 3) {
                            new ConectarDialog().show(daewooSpecialFunctionsMenu.getParentFragmentManager(), "DaewooSFMenu");
                            break;
                        }
                    } else if (daewooSpecialFunctionsMenu.bluetoothService.getState() != 3) {
                        new ConectarDialog().show(daewooSpecialFunctionsMenu.getParentFragmentManager(), "DaewooSFMenu");
                        break;
                    }
                } else if (daewooSpecialFunctionsMenu.bluetoothService.getState() != 3) {
                    new ConectarDialog().show(daewooSpecialFunctionsMenu.getParentFragmentManager(), "DaewooSFMenu");
                    break;
                }
                break;
        }
    }
}
