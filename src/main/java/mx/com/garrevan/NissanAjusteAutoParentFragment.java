/*
 * Shows a pager of adjustment pages with dot tabs and keeps NissanAjusteAutoService alive for the
 * fragment's whole life. The service is started in onCreate and stopped in onDestroy. While the
 * fragment is visible, between onStart and onStop, it is also bound through serviceConnection,
 * with the bound flag pairing each unbind with its bind. Every lifecycle method goes through
 * activity, which onAttach sets only when the host is an AppCompatActivity. The service reference
 * is cleared on stop.
 */
package mx.com.garrevan;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.databinding.FragmentNissanajusteauto2Binding;
import mx.com.garrevan.services.NissanAjusteAutoService;

public final class NissanAjusteAutoParentFragment extends androidx.fragment.app.Fragment {
    public SharedPreferences prefs;
    public FragmentNissanajusteauto2Binding binding;
    public Intent serviceIntent;
    public NissanAjusteAutoService service;
    public ViewPager2 vpMain;
    public int currentPage;
    public AppCompatActivity activity;
    /**
     * Tagged 11 with this fragment; the same instance has to be passed to both bindService and
     * unbindService.
     */
    public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(11, this);
    /**
     * Set right after bindService is requested in onStart and cleared in onStop.
     */
    private boolean bound;

    // Keeps the hosting activity.
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
    }

    // Starts the adjustment service.
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on onAttach having set activity; the intent is kept so that onDestroy can stop
        // the same service and onStart can copy it for binding.
        serviceIntent = new Intent(activity, NissanAjusteAutoService.class);
        Context context = activity;
        // A started service keeps running after onStop unbinds, until onDestroy stops it.
        context.startService(serviceIntent);
    }

    // Builds the view: pager, its height and the action bar title.
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (FragmentNissanajusteauto2Binding) androidx.databinding.DataBindingUtil.bind(inflater.inflate(R.layout.fragment_nissanajusteauto2, container, false));

        // Full screen height in pixels, used below to size the pager.
        int height = getResources().getDisplayMetrics().heightPixels;
        ContextWrapper contextWrapper = activity;
        prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(contextWrapper.getBaseContext());

        vpMain = binding.fnaaVpPager;
        // The child fragment manager and this fragment's lifecycle make the page fragments
        // children of this fragment.
        vpMain.setAdapter(new NissanAjustePagerAdapter(this, getChildFragmentManager(), getLifecycle()));
        vpMain.registerOnPageChangeCallback(new CallbackDispatcher(2, this));

        ViewGroup.LayoutParams layoutParams = vpMain.getLayoutParams();
        // The pager gets 82% of the screen height, truncated by the cast; for example, 1920 px
        // becomes 1574.4 and then 1574.
        layoutParams.height = (int) (height * 0.82);
        vpMain.setLayoutParams(layoutParams);

        AppCompatActivity activity1 = activity;
        androidx.appcompat.app.ActionBar actionBar = activity1.getSupportActionBar();
        if (actionBar != null) actionBar.setTitle(R.string.nissan_aj_titulo);

        return binding.getRoot();
    }

    // Stops the adjustment service.
    @Override
    public final void onDestroy() {
        super.onDestroy();

        Context context = activity;
        context.stopService(serviceIntent);
    }

    // Binds to the adjustment service.
    @Override
    public final void onStart() {
        super.onStart();

        Context context2 = activity;
        // The copied intent names the same service; BIND_AUTO_CREATE creates the service if it is
        // not already running.
        context2.bindService(new Intent(serviceIntent), serviceConnection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    // Unbinds from the adjustment service if bound.
    @Override
    public final void onStop() {
        super.onStop();

        // Clearing bound after unbinding makes a repeated call skip unbindService instead of
        // unbinding twice.
        if (bound) {
            Context context = activity;
            context.unbindService(serviceConnection);
            bound = false;
            // Clearing the reference keeps the fragment from using the service after unbinding.
            service = null;
        }
    }

    // Links the dot tabs to the pager.
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TabLayout tabDots = binding.tabDots;
        // onViewCreated runs after onCreateView, so vpMain already has its adapter, which
        // TabLayoutMediator.attach requires.
        new com.google.android.material.tabs.TabLayoutMediator(tabDots, vpMain, new tabs.DotsTabStrategy(7)).attach();
    }
}
