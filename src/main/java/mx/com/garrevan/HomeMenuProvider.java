/*
 * Adds nothing to the menu and treats a selected item as handled only when its id is 16908332.
 */
package mx.com.garrevan;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.core.view.MenuProvider;
import kotlin.jvm.internal.Intrinsics;

public final class HomeMenuProvider implements MenuProvider {
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        // Any other id returns false, leaving the selection unconsumed for other handlers.
        return menuItem.getItemId() == 16908332;
    }
}
