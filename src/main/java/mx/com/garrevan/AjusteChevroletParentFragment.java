/*
 * Hosts the Chevrolet adjustment pages in a ViewPager2 backed by AjustePagerAdapter and linked to
 * a TabLayout, and sets the action bar title. onAttach must run with an AppCompatActivity first,
 * because onCreateView requires activity to be non-null. onStart shows a hint toast each time the
 * fragment starts, and onViewCreated adds a HomeMenuProvider tied to the view lifecycle.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;

import app.databinding.ViewPagerTabsBinding;

public final class AjusteChevroletParentFragment extends Fragment {
    public int pageIndex;
    public SharedPreferences preferences;
    public AppCompatActivity activity;

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            AppCompatActivity appCompatActivity = this.activity;
            // The name is the package name plus "_preferences" with mode 0, the same file the
            // default preferences use. It is left unset when the context is not an
            // AppCompatActivity.
            this.preferences = appCompatActivity.getSharedPreferences(appCompatActivity.getPackageName() + "_preferences", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        ViewDataBinding inflated = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_ajuste_chevrolet_parent, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(...)");
        ViewPagerTabsBinding viewPagerTabsBinding = (ViewPagerTabsBinding) inflated;
        ViewPager2 viewPager2 = viewPagerTabsBinding.pager;
        Intrinsics.checkNotNullExpressionValue(viewPager2, "facpVpPager");
        TabLayout tabLayout = viewPagerTabsBinding.tabs;
        Intrinsics.checkNotNullExpressionValue(tabLayout, "tab2Dots");
        FragmentManager childFragmentManager = getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        // Pages are created through the child fragment manager and this fragment's lifecycle, so
        // the page fragments live and are restored under this fragment rather than the activity.
        viewPager2.setAdapter(new AjustePagerAdapter(childFragmentManager, lifecycle, 0));
        // This strategy sets nothing on each tab, so the tabs carry no text and only mark the
        // pages.
        TabLayoutMediator.TabConfigurationStrategy tabConfigurationStrategy = (tab, position) -> { };
        new TabLayoutMediator(tabLayout, viewPager2, tabConfigurationStrategy).attach();
        // Page changes are reported to CallbackDispatcher, which is given this fragment.
        viewPager2.registerOnPageChangeCallback(new CallbackDispatcher(0, this));
        AppCompatActivity appCompatActivity = this.activity;
        Intrinsics.checkNotNull(appCompatActivity);
        ActionBar actionBar = appCompatActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.achevpf_titulo);
        }
        View root = viewPagerTabsBinding.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
        return root;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Toast.makeText(getContext(), getString(R.string.app_slidetoseemore), 1).show();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Tied to the view lifecycle owner, so the menu provider is removed when this fragment's
        // view is destroyed, and a new view adds it again.
        requireActivity().addMenuProvider(new HomeMenuProvider(), getViewLifecycleOwner());
    }
}
