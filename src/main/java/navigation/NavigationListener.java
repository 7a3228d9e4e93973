package navigation;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationBarView;

import mx.com.garrevan.R;
import mx.com.garrevan.ui.GraficasFragment2;
import mx.com.garrevan.ui.OneGraphFragment;

/**
 * Bottom-navigation selection listener; kind 4 is GraficasFragment2, whose one item shows the
 * one-variable graph page in fragmentContainerView.
 */
public final class NavigationListener implements NavigationBarView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public NavigationListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        GraficasFragment2 fragment = (GraficasFragment2) target;
        if (item.getItemId() != R.id.bottomNavGraph) {
            return false;
        }
        // Reselecting the shown page keeps it; the page is added only when the container is empty.
        if (fragment.getChildFragmentManager().findFragmentById(R.id.fragmentContainerView) == null) {
            fragment.getChildFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainerView, new OneGraphFragment())
                    .commit();
        }
        return true;
    }
}
