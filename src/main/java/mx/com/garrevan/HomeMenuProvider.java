package mx.com.garrevan;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import o0.l_2;
import r6.g_2;

public final class HomeMenuProvider implements l_2 {
    @Override
    public final void c(Menu menu, MenuInflater menuInflater) {
        // Adds no items to the menu.
        g_2.e(menu, "menu");
        g_2.e(menuInflater, "menuInflater");
    }

    @Override
    public final boolean a(MenuItem menuItem) {
        g_2.e(menuItem, "menuItem");
        // 16908332 is android.R.id.home; only that item reports handled.
        return menuItem.getItemId() == 16908332;
    }
}
