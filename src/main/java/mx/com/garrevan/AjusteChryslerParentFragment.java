package mx.com.garrevan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

import databinding.FragmentAjusteChryslerParent2Binding;
import tabs.TabStrategy;

/**
 * Hosts the pager of Chrysler pages, with dot tabs and a swipe hint.
 */
public final class AjusteChryslerParentFragment extends d1.y_2 {
    public FragmentAjusteChryslerParent2Binding binding;
    public SharedPreferences prefs;
    public AppCompatActivity activity;
    public ViewPager2 viewPager;
    public int currentPage;

    @Override
    public final void C(Context context) {
        super.C(context);
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            this.activity = appCompatActivity;
            this.prefs = appCompatActivity.getSharedPreferences(r1.m_2.b(appCompatActivity), 0);
        }
    }

    @Override
    public final View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_ajuste_chrysler_parent2, viewGroup, false);
        this.binding = (FragmentAjusteChryslerParent2Binding) v0.c_2.a.b(view, R.layout.fragment_ajuste_chrysler_parent2);
        ViewPager2 viewPager2 = this.binding.facpVpPager;
        this.viewPager = viewPager2;
        // The pages are managed by this fragment's own fragment manager and lifecycle.
        d1.s0_2 fragmentManager = this.l();
        g1.y_2 lifecycle = this.P;
        FragmentsAdapter adapter = new FragmentsAdapter(fragmentManager, lifecycle, 1);
        viewPager2.setAdapter(adapter);
        PageChangeCallback callback = new PageChangeCallback(1, this);
        // Registers the page change callback on the pager.
        ((ArrayList) viewPager2.e_3.b).add(callback);
        AppCompatActivity appCompatActivity = this.activity;
        Objects.requireNonNull(appCompatActivity);
        a3.a_2 actionBar = appCompatActivity.t();
        // The title is set only when the activity has an action bar.
        if (actionBar != null) {
            actionBar.R(R.string.acpf_titulo);
        }
        return this.binding.d;
    }

    @Override
    public final void N() {
        super.N();
        Context context = this.k();
        String string = this.q(R.string.app_slidetoseemore);
        // 1 is Toast.LENGTH_LONG. The hint is shown each time this method runs.
        Toast.makeText(context, string, 1).show();
    }

    @Override
    public final void P(View view, Bundle bundle) {
        // Relies on binding and viewPager having been set when the view was inflated.
        TabLayout tabLayout = this.binding.tab2Dots;
        ViewPager2 viewPager2 = this.viewPager;
        TabStrategy strategy = new TabStrategy(8);
        new j4.e_2(tabLayout, viewPager2, strategy).a();
    }

    public AjusteChryslerParentFragment() {
        super();
    }
}
