/*
 * Hosts the graph screen under a bottom navigation bar. onCreateView inflates the layout, binds it
 * with data binding and selects the bottomNavGraph item. onViewCreated applies window insets
 * through DispatchTask kind 1 and routes item selection to NavigationListener kind 4. It also adds
 * OneGraphFragment to the child container on first creation only.
 */
package mx.com.garrevan.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import app.databinding.BottomNavBinding;


import kotlin.jvm.internal.Intrinsics;

import mx.com.garrevan.R;

import navigation.NavigationListener;

import androidx.core.view.ViewCompat;

import app.tasks.DispatchTask;

public final class GraficasFragment2 extends Fragment {

    public BottomNavBinding binding;

    public BottomNavigationView bottomNavigator;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_graficas_2, container, false);
        ViewDataBinding ctx = DataBindingUtil.bind(view);
        Intrinsics.checkNotNullExpressionValue(ctx, "inflate(...)");
        // The cast assumes fragment_graficas_2 binds to BottomNavBinding; another binding class
        // would throw ClassCastException here.
        binding = (BottomNavBinding) ctx;
        BottomNavigationView bottomNav = binding.bottomNav;
        Intrinsics.checkNotNullExpressionValue(bottomNav, "bottomNavGraph");
        bottomNavigator = bottomNav;
        // The item is selected before any listener is set, so no selection callback runs for it.
        bottomNav.setSelectedItemId(R.id.bottomNavGraph);
        ViewDataBinding ctx2 = binding;
        if (ctx2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        View root = ctx2.getRoot();

        return root;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");

        DispatchTask insets = new DispatchTask(1, this);
        ViewCompat.setOnApplyWindowInsetsListener(view, insets);
        NavigationBarView navBar = bottomNavigator;
        if (navBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomNavigator");
            throw null;
        }

        NavigationListener navigationListener = new NavigationListener(4, this);
        navBar.setOnItemSelectedListener(navigationListener);

        // After a restore, the child FragmentManager recreates OneGraphFragment itself; adding it
        // again would put two of them in the container.
        if (savedInstanceState == null) {
            FragmentManager childFragmentManager = getChildFragmentManager();

            FragmentTransaction builder = childFragmentManager.beginTransaction();

            builder.add(R.id.fragmentContainerView, new OneGraphFragment(), null);
            builder.commit();
        }
    }
}
