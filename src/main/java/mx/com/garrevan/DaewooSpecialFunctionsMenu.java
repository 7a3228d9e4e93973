package mx.com.garrevan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MenuAdapter;
import bindings.ViewComponentBuilder;
import menu.MenuEntry;
import menu.MenuHeader;
import menu.MenuItem;
import app.relations.ServiceDispatcher;

import java.util.List;

import mx.com.garrevan.services.BluetoothService;

/**
 * Menu fragment that lists header rows and item rows, and binds BluetoothService in N and unbinds
 * it in O.
 */
public final class DaewooSpecialFunctionsMenu extends d1.y_2 {
	public AppCompatActivity activity;
	public ViewComponentBuilder binding;
	public BluetoothService bluetoothService;
	public final ServiceDispatcher serviceConnection = new ServiceDispatcher(this, 27);
    
	@Override
	public final void C(Context context) {
		r6.g_2.e(context, "context");
		super.C(context);
		if(context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
    }
    
	@Override
	public final View E(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        r6.g_2.e(inflater, "inflater");
		View view = inflater.inflate(R.layout.fragment_menu_daewoo_sf, parent, false);
		RecyclerView rvDaewooSFMenu = (RecyclerView) a3.a_2.q(view, R.id.rvDaewooSFMenu);
		// Fails at once and names the missing view ID instead of failing later with a bare null.
		if (rvDaewooSFMenu == null) {
            String str = "Missing required view with ID: ";
            String resourceName = view.getResources().getResourceName(R.id.rvDaewooSFMenu);
            throw new NullPointerException(str.concat(resourceName));
        }
        // The layout root must be a ConstraintLayout, or this cast throws.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
		this.binding = new ViewComponentBuilder(25, constraintLayout, rvDaewooSFMenu);
		r6.g_2.b(this.activity);
		a3.a_2 actionBar = this.activity.t();
		if (actionBar != null) {
			actionBar.S(q(R.string.menu_daewoo_sf));
		}
		String q = q(R.string.menu_daewoo_matiz);
		r6.g_2.d(q, "getString(...)");
		MenuHeader element = new MenuHeader(q);
		String q2 = q(R.string.menu_daewoo_matiz_sf);
		r6.g_2.d(q2, "getString(...)");
		String q3 = q(R.string.menu_daewoo_ago);
		r6.g_2.d(q3, "getString(...)");
		MenuHeader element2 = new MenuHeader(q3);
		String q4 = q(R.string.menu_daewoo_ago_sf1);
		r6.g_2.d(q4, "getString(...)");
		String q5 = q(R.string.menu_daewoo_ago_sf2);
		r6.g_2.d(q5, "getString(...)");
		String q6 = q(R.string.menu_daewoo_ago_sf3);
		r6.g_2.d(q6, "getString(...)");
		String q7 = q(R.string.menu_daewoo_sb);
		r6.g_2.d(q7, "getString(...)");
		MenuHeader element3 = new MenuHeader(q7);
		String q8 = q(R.string.menu_daewoo_sb_sf1);
		r6.g_2.d(q8, "getString(...)");
		String q9 = q(R.string.menu_daewoo_sb_sf2);
		r6.g_2.d(q9, "getString(...)");
		// Each header comes before its own items. Adapter positions follow this order, so
		// reordering the array changes which entry each position maps to.
		List menuItems = a.a_2.f0(new MenuEntry[]{
				element,
				new MenuItem(q2),
				element2,
				new MenuItem(q4),
				new MenuItem(q5),
				new MenuItem(q6),
				element3,
				new MenuItem(q8),
				new MenuItem(q9)
		});
		final MenuAdapter adapter = new MenuAdapter(menuItems, this);
		RecyclerView recyclerView = (RecyclerView) this.binding.recyclerView;
		V();
		recyclerView.setLayoutManager(new LinearLayoutManager( 1));
		((RecyclerView) this.binding.recyclerView).setAdapter(adapter);
		ConstraintLayout  constraintLayout2 = (ConstraintLayout) this.binding.root;
		r6.g_2.d(constraintLayout2, "getRoot(...)");
		return constraintLayout2;
	}

	@Override
	public final void N() {
		F = true;
		r6.g_2.b(this.activity);
		Intent intent = new Intent(this.activity, BluetoothService.class);
		AppCompatActivity v = this.activity;
		v.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public final void O() {
		F = true;
		// Unbinds only when a service reference has been set, even though N always issues the
		// bind.
		if (this.bluetoothService != null) {
			AppCompatActivity v = this.activity;
			r6.g_2.b(v);
			v.unbindService(this.serviceConnection);
		}
	}
}
