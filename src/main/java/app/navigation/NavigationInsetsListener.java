package app.navigation;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import com.google.android.material.internal.ContextUtils;
import com.google.android.material.navigation.NavigationView;

import mx.com.garrevan.MainActivity;
import mx.com.garrevan.R;

/* Imports of the insets listener left out of the build (see g below):
import android.graphics.Rect;
import android.view.View;

import o0.o0_2;
import o0.q1_2;
import o0.t1_2;
*/

/**
 * Serves one NavigationView both as its window-insets listener (g) and as its menu selection
 * callback (onMenuItemSelected). The selection part is the drawer's navigation:
 * MainActivity.onNavigationItemSelected hands each picked drawer item to it.
 */
public final class NavigationInsetsListener implements MenuBuilder.Callback {
    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        // The view's selection listener is the activity that hosts it.
        Activity navigationListener = ContextUtils.getActivity(navigationView.getContext());
        if (navigationListener != null) {
            MainActivity activity = (MainActivity) navigationListener;
            NavController navController;
            Intrinsics.checkNotNullParameter(item, "item");
            int itemId = item.getItemId();
            if (itemId == R.id.nav_diagnostico) {
                navController = activity.navController;
                Intrinsics.checkNotNull(navController);
                NavBackStackEntry entry = navController.getCurrentBackStackEntry();
                Intrinsics.checkNotNull(entry);
                // Pops back to mainFragment first unless the current destination is already
                // "MainFragment", because every action navigated to below starts from
                // mainFragment.
                if (String.valueOf(entry.getDestination().getLabel()).equals("MainFragment") == false) {
                    navController = activity.navController;
                    Intrinsics.checkNotNull(navController);
                    navController.popBackStack(R.id.mainFragment, false);
                }
                navController = activity.navController;
                Intrinsics.checkNotNull(navController);
                navController.navigate(R.id.action_mainFragment_to_menuDiagnosticoFragment, null);
            } else if (itemId == R.id.nav_conductor) {
                navController = activity.navController;
                Intrinsics.checkNotNull(navController);
                NavBackStackEntry entry = navController.getCurrentBackStackEntry();
                Intrinsics.checkNotNull(entry);
                if (String.valueOf(entry.getDestination().getLabel()).equals("MainFragment") == false) {
                    navController = activity.navController;
                    Intrinsics.checkNotNull(navController);
                    navController.popBackStack(R.id.mainFragment, false);
                }
                navController = activity.navController;
                Intrinsics.checkNotNull(navController);
                navController.navigate(R.id.action_mainFragment_to_menuConductorFragment2, null);
            } else if (itemId == R.id.nav_compras) {
                navController = activity.navController;
                Intrinsics.checkNotNull(navController);
                NavBackStackEntry entry = navController.getCurrentBackStackEntry();
                Intrinsics.checkNotNull(entry);
                if (String.valueOf(entry.getDestination().getLabel()).equals("MainFragment") == false) {
                    navController = activity.navController;
                    Intrinsics.checkNotNull(navController);
                    navController.popBackStack(R.id.mainFragment, false);
                }
                navController = activity.navController;
                Intrinsics.checkNotNull(navController);
                navController.navigate(R.id.action_mainFragment_to_comprasFragment, null);
            }
            // Item ids not matched above still close the drawer.
            DrawerLayout drawerLayout = activity.drawerLayout;
            if (drawerLayout != null) {
                drawerLayout.closeDrawers();
                return true;
            }
            Intrinsics.throwUninitializedPropertyAccessException("drawer");
            throw null;
        }
        return false;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menu) {
    }

    /* Left out of the build: the window-insets half is material NavigationView library code
       (ScrimInsetsFrameLayout / NavigationMenuPresenter internals) that R8 merged into this class;
       the library applies those insets itself.
    @Override
    public t1_2 g(View view, t1_2 insets) {
        NavigationView navigationView = this.navigationView;
        if (navigationView.d == null) {
            navigationView.d = new Rect();
        }
        Rect rect = navigationView.d;
        q1_2 impl = insets.a;
        rect.set(insets.b(), insets.d(), insets.c(), insets.a());

        a5.u_2 presenter = navigationView.k;
        presenter.getClass();
        int d = insets.d();
        // Header top padding changes only when the top inset changes. It equals the inset only if
        // presenter.d has no children and presenter.z is set; otherwise it is 0.
        if (presenter.B != d) {
            presenter.B = d;
            int i = (presenter.d.getChildCount() <= 0 && presenter.z) ? presenter.B : 0;
            View header = presenter.c;
            header.setPadding(0, i, 0, header.getPaddingBottom());
        }
        View header2 = presenter.c;
        // The bottom inset is applied as header bottom padding on every call, even when the top
        // inset is unchanged.
        header2.setPadding(0, header2.getPaddingTop(), 0, insets.a());
        o0_2.c(presenter.d, insets);
        // Drawing is skipped when j() equals g0.c_2.e or when navigationView.c is null.
        navigationView.setWillNotDraw(impl.j().equals(g0.c_2.e) || navigationView.c == null);
        navigationView.postInvalidateOnAnimation();
        return impl.c();
    }
    */
}
