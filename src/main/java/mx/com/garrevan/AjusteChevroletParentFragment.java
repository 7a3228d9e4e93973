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

import app.databinding.ViewPagerTabsBinding;
import tabs.DotsTabStrategy;

/**
 * Hosts the adjustment pages in a ViewPager2 with a dot tab strip and sets the action bar title.
 */
public final class AjusteChevroletParentFragment extends d1.y_2 {
    public int pageIndex;
    public SharedPreferences preferences;
    public AppCompatActivity activity;

    @Override
    public final void C(Context context) {
        r6.g_2.e(context, "context");
        super.C(context);
        // activity stays null unless the host is an AppCompatActivity, and E reads it to set the
        // title.
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            AppCompatActivity appCompatActivity = this.activity;
            this.preferences = appCompatActivity.getSharedPreferences(r1.m_2.b(appCompatActivity), 0);
        }
    }

    @Override
    public final View E(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        r6.g_2.e(layoutInflater, "inflater");
        v0.g_2 inflated = v0.c_2.a.b(layoutInflater.inflate(R.layout.fragment_ajuste_chevrolet_parent, viewGroup, false), R.layout.fragment_ajuste_chevrolet_parent);
        r6.g_2.d(inflated, "inflate(...)");
        ViewPagerTabsBinding viewPagerTabsBinding = (ViewPagerTabsBinding) inflated;
        ViewPager2 viewPager2 = viewPagerTabsBinding.pager;
        r6.g_2.d(viewPager2, "facpVpPager");
        TabLayout tabLayout = viewPagerTabsBinding.tabs;
        r6.g_2.d(tabLayout, "tab2Dots");
        d1.s0_2 childFragmentManager = l();
        r6.g_2.d(childFragmentManager, "getChildFragmentManager(...)");
        g1.y_2 lifecycle = P;
        r6.g_2.d(lifecycle, "<get-lifecycle>(...)");
        // Pages are created through the child fragment manager and this fragment's lifecycle, so
        // they are tied to this fragment rather than to the activity.
        viewPager2.setAdapter(new AjustePagerAdapter(childFragmentManager, lifecycle, 0));
        DotsTabStrategy tabConfigurationStrategy = new DotsTabStrategy(7);
        new j4.e_2(tabLayout, viewPager2, tabConfigurationStrategy).a();
        ((ArrayList) viewPager2.e_3.b).add(new CallbackDispatcher(0, this));
        AppCompatActivity appCompatActivity = this.activity;
        r6.g_2.b(appCompatActivity);
        a3.a_2 actionBar = appCompatActivity.t();
        // The title is set only when the activity has an action bar.
        if (actionBar != null) {
            actionBar.R(R.string.achevpf_titulo);
        }
        View root = viewPagerTabsBinding.d;
        r6.g_2.d(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void N() {
        this.F = true;
        // Duration 1 is Toast.LENGTH_LONG; the hint appears every time this runs, not just the
        // first time.
        Toast.makeText(k(), q(R.string.app_slidetoseemore), 1).show();
    }

    @Override
    public final void P(View view, Bundle savedInstanceState) {
        r6.g_2.e(view, "view");
        T().d(new HomeMenuProvider());
    }
}
