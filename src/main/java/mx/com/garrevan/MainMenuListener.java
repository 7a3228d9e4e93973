/*
 * Supplies MainFragment's options menu from fragment_menu and routes the selections. fm_settings
 * starts SetPreferencesActivity, fm_verificacion navigates along
 * action_mainFragment_to_recoleccionDatosFragment, and fm_acerca shows MainFragment.Dialogo. Home
 * is consumed with no action.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;
import androidx.navigation.fragment.NavHostFragment;

public final class MainMenuListener implements MenuProvider {
    public final MainFragment fragment;

    public MainMenuListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.fragment_menu, menu);
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            return true;
        }
        MainFragment mainFragment = this.fragment;
        if (itemId == R.id.fm_settings) {
            mainFragment.startActivity(new Intent(mainFragment.activity, SetPreferencesActivity.class));
            return true;
        } else if (itemId == R.id.fm_verificacion) {
            // findNavController throws IllegalStateException unless the fragment sits inside a
            // navigation host.
            NavHostFragment.findNavController(mainFragment).navigate(R.id.action_mainFragment_to_recoleccionDatosFragment, null);
            return true;
        } else if (itemId != R.id.fm_acerca) {
            // Unknown items return false so other menu handlers can take them.
            return false;
        } else {
            // The dialog goes on the activity's fragment manager; requireActivity throws if the
            // fragment is detached.
            new MainFragment.Dialogo().show(mainFragment.requireActivity().getSupportFragmentManager(), "dialog");
            return true;
        }
    }
}
