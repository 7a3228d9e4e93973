/*
 * Hosts a ViewPager2 of settings pages and a dot tab strip. onCreateView wires AjustePagerAdapter
 * through the child fragment manager and this fragment's lifecycle, registers a page callback and
 * sets the action bar title. onViewCreated then links the tabs to the pager. Each onStart shows a
 * toast hint to swipe.
 */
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

import app.databinding.PagerBaseBinding;
import tabs.DotsTabStrategy;

public final class AjusteChryslerParentFragment extends androidx.fragment.app.Fragment {
    public PagerBaseBinding binding;
    public SharedPreferences prefs;
    public AppCompatActivity activity;
    public ViewPager2 viewPager;
    public int currentPage;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            this.activity = appCompatActivity;
            this.prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(appCompatActivity);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_ajuste_chrysler_parent2, viewGroup, false);
        this.binding = (PagerBaseBinding) androidx.databinding.DataBindingUtil.bind(view);
        ViewPager2 viewPager2 = this.binding.pager;
        this.viewPager = viewPager2;
        androidx.fragment.app.FragmentManager fragmentManager = this.getChildFragmentManager();
        androidx.lifecycle.Lifecycle lifecycle = this.getLifecycle();
        // Using the child fragment manager and this lifecycle ties the page fragments to this
        // parent instead of the activity.
        AjustePagerAdapter adapter = new AjustePagerAdapter(fragmentManager, lifecycle, 1);
        viewPager2.setAdapter(adapter);
        CallbackDispatcher callback = new CallbackDispatcher(1, this);
        // Registers the page change callback on the pager.
        viewPager2.registerOnPageChangeCallback(callback);
        AppCompatActivity appCompatActivity = this.activity;
        // activity is set only in onAttach for an AppCompatActivity host; any other host makes
        // this throw.
        Objects.requireNonNull(appCompatActivity);
        androidx.appcompat.app.ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.acpf_titulo);
        }
        return this.binding.getRoot();
    }

    @Override
    public final void onStart() {
        super.onStart();
        Context context = this.getContext();
        String string = this.getString(R.string.app_slidetoseemore);
        // Duration 1 is Toast.LENGTH_LONG. The hint appears on every start, not only the first.
        Toast.makeText(context, string, 1).show();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        // This runs after onCreateView, so binding and viewPager are already set here.
        TabLayout tabLayout = this.binding.tabs;
        ViewPager2 viewPager2 = this.viewPager;
        DotsTabStrategy strategy = new DotsTabStrategy(8);
        new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager2, strategy).attach();
    }

    /**
     * Public no-argument constructor needed for framework recreation.
     */
    public AjusteChryslerParentFragment() {
        super();
    }
}
