package app.navigation;

import android.graphics.Rect;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import mx.com.garrevan.MainActivity;
import mx.com.garrevan.R;

import o0.o0_2;
import o0.q1_2;
import o0.t1_2;

/**
 * Serves one NavigationView both as its window-insets listener (g) and as its menu selection
 * callback (e).
 */
public final class NavigationInsetsListener implements o0.p_2, l.j_2 {
    public final NavigationView navigationView;

    public NavigationInsetsListener(NavigationView navigationView) {
        this.navigationView = navigationView;
    }

    @Override
    public boolean e(l.l_2 menu, MenuItem item) {
        c5.y_2 navigationListener = navigationView.l;
        if (navigationListener != null) {
            MainActivity activity = (MainActivity) navigationListener;
            l1.w_2 navController;
            r6.g_2.e(item, "item");
            int itemId = item.getItemId();
            if (itemId == R.id.nav_diagnostico) {
                navController = activity.navController;
                r6.g_2.b(navController);
                l1.h entry = navController.b.h();
                r6.g_2.b(entry);
                // Pops back to mainFragment first unless the current destination is already
                // "MainFragment", because every action navigated to below starts from
                // mainFragment.
                if (String.valueOf(entry.d.f).equals("MainFragment") == false) {
                    navController = activity.navController;
                    r6.g_2.b(navController);
                    navController.d(R.id.mainFragment, false);
                }
                navController = activity.navController;
                r6.g_2.b(navController);
                navController.b(R.id.action_mainFragment_to_menuDiagnosticoFragment, null);
            } else if (itemId == R.id.nav_conductor) {
                navController = activity.navController;
                r6.g_2.b(navController);
                l1.h entry = navController.b.h();
                r6.g_2.b(entry);
                if (String.valueOf(entry.d.f).equals("MainFragment") == false) {
                    navController = activity.navController;
                    r6.g_2.b(navController);
                    navController.d(R.id.mainFragment, false);
                }
                navController = activity.navController;
                r6.g_2.b(navController);
                navController.b(R.id.action_mainFragment_to_menuConductorFragment2, null);
            } else if (itemId == R.id.nav_compras) {
                navController = activity.navController;
                r6.g_2.b(navController);
                l1.h entry = navController.b.h();
                r6.g_2.b(entry);
                if (String.valueOf(entry.d.f).equals("MainFragment") == false) {
                    navController = activity.navController;
                    r6.g_2.b(navController);
                    navController.d(R.id.mainFragment, false);
                }
                navController = activity.navController;
                r6.g_2.b(navController);
                navController.b(R.id.action_mainFragment_to_comprasFragment, null);
            }
            // Item ids not matched above still close the drawer. A null drawer fails through
            // r6.g_2.i instead of returning.
            DrawerLayout drawerLayout = activity.drawer;
            if (drawerLayout != null) {
                drawerLayout.d();
                return true;
            }
            r6.g_2.i("drawer");
            throw null;
        }
        return false;
    }

    @Override
    public void j(l.l_2 menu) {
    }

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
}
