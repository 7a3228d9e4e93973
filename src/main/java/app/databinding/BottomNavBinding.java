/*
 * Gives direct access to a bottom navigation bar and a constraint layout container of one inflated
 * layout; with an observable-field count of zero it tracks no data.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class BottomNavBinding extends ViewDataBinding {


    public final BottomNavigationView bottomNav;
    public final ConstraintLayout container;

    public BottomNavBinding(final View view, final BottomNavigationView bottomNav, final ConstraintLayout container) {
        super(null, view, 0);
        this.bottomNav = bottomNav;
        this.container = container;
    }

}
