package mx.com.garrevan;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

/**
 * Options-menu handler for MainFragment. Returning true marks an item as handled.
 */
public final class MainMenuListener implements o0.l_2 {
    public final MainFragment fragment;

    public MainMenuListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void c(Menu menu, MenuInflater menuInflater) {
        r6.g_2.e(menu, "menu");
        r6.g_2.e(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.fragment_menu, menu);
    }

    @Override
    public final boolean a(MenuItem menuItem) {
        r6.g_2.e(menuItem, "menuItem");
        int itemId = menuItem.getItemId();
        // The home item is consumed without any action.
        if (itemId == android.R.id.home) {
            return true;
        }
        MainFragment mainFragment = this.fragment;
        if (itemId == R.id.fm_settings) {
            mainFragment.b0(new Intent(mainFragment.activity, SetPreferencesActivity.class));
            return true;
        } else if (itemId == R.id.fm_verificacion) {
            v1.v_2.i(mainFragment).b(R.id.action_mainFragment_to_recoleccionDatosFragment, null);
            return true;
        } else if (itemId != R.id.fm_acerca) {
            return false;
        } else {
            new MainFragment.Dialogo().i0(mainFragment.T().q(), "dialog");
            return true;
        }
    }
}
