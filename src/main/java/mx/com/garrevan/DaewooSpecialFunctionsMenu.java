/*
 * Shows special-function entries grouped under three headers, and keeps BluetoothService bound
 * while the fragment is started. onCreateView inflates the layout, builds the binding by hand,
 * sets the action bar title and fills a vertical RecyclerView through MenuAdapter. onStart binds
 * the service with a TaggedServiceConnection, and onStop unbinds that same connection.
 */
package mx.com.garrevan;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.MenuAdapter;
import bindings.ViewComponentBuilder;
import menu.MenuEntry;
import menu.MenuHeader;
import menu.MenuItem;

import java.util.List;

import mx.com.garrevan.services.BluetoothService;

public final class DaewooSpecialFunctionsMenu extends Fragment {
	public AppCompatActivity activity;
	public ViewComponentBuilder binding;
	public BluetoothService bluetoothService;
	/**
	 * The kind value is 54. A single instance serves the fragment's whole lifetime, so the unbind
	 * in onStop uses the same object as the bind in onStart.
	 */
	public final TaggedServiceConnection serviceConnection = new TaggedServiceConnection(27 + 27, this);
    
	@Override
	public final void onAttach(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");
		super.onAttach(context);
		// For any other host, activity stays null, and checkNotNull in onCreateView and onStart
		// then throws.
		if(context instanceof AppCompatActivity) this.activity = (AppCompatActivity)context;
    }
    
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
		View view = inflater.inflate(R.layout.fragment_menu_daewoo_sf, parent, false);
		// If the layout lacks the list, a NullPointerException is thrown whose message ends with
		// the view's full resource name.
		RecyclerView rvDaewooSFMenu = (RecyclerView) ViewBindings.findChildViewById(view, R.id.rvDaewooSFMenu);
		if (rvDaewooSFMenu == null) {
            String str = "Missing required view with ID: ";
            String resourceName = view.getResources().getResourceName(R.id.rvDaewooSFMenu);
            throw new NullPointerException(str.concat(resourceName));
        }
        // The root view must be a ConstraintLayout, or the cast throws ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
		this.binding = new ViewComponentBuilder(25, constraintLayout, rvDaewooSFMenu);
		Intrinsics.checkNotNull(this.activity);
		ActionBar actionBar = this.activity.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.menu_daewoo_sf));
		}
		// Each header is followed by its items: the first header has one item, the second three
		// and the third two, nine entries in all, shown in this order.
		String q = getString(R.string.menu_daewoo_matiz);
		Intrinsics.checkNotNullExpressionValue(q, "getString(...)");
		MenuHeader element = new MenuHeader(q);
		String q2 = getString(R.string.menu_daewoo_matiz_sf);
		Intrinsics.checkNotNullExpressionValue(q2, "getString(...)");
		String q3 = getString(R.string.menu_daewoo_ago);
		Intrinsics.checkNotNullExpressionValue(q3, "getString(...)");
		MenuHeader element2 = new MenuHeader(q3);
		String q4 = getString(R.string.menu_daewoo_ago_sf1);
		Intrinsics.checkNotNullExpressionValue(q4, "getString(...)");
		String q5 = getString(R.string.menu_daewoo_ago_sf2);
		Intrinsics.checkNotNullExpressionValue(q5, "getString(...)");
		String q6 = getString(R.string.menu_daewoo_ago_sf3);
		Intrinsics.checkNotNullExpressionValue(q6, "getString(...)");
		String q7 = getString(R.string.menu_daewoo_sb);
		Intrinsics.checkNotNullExpressionValue(q7, "getString(...)");
		MenuHeader element3 = new MenuHeader(q7);
		String q8 = getString(R.string.menu_daewoo_sb_sf1);
		Intrinsics.checkNotNullExpressionValue(q8, "getString(...)");
		String q9 = getString(R.string.menu_daewoo_sb_sf2);
		Intrinsics.checkNotNullExpressionValue(q9, "getString(...)");
		// Arrays.asList returns a fixed-size list, so adding or removing entries throws
		// UnsupportedOperationException.
		List menuItems = java.util.Arrays.asList(new MenuEntry[]{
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
		requireContext();
		// Orientation 1 is RecyclerView.VERTICAL, and false means the items are not laid out in
		// reverse.
		recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
		((RecyclerView) this.binding.recyclerView).setAdapter(adapter);
		ConstraintLayout  constraintLayout2 = (ConstraintLayout) this.binding.root;
		Intrinsics.checkNotNullExpressionValue(constraintLayout2, "getRoot(...)");
		return constraintLayout2;
	}

	@Override
	public final void onStart() {
		super.onStart();
		Intrinsics.checkNotNull(this.activity);
		// BIND_AUTO_CREATE creates the service if needed. The connection callback runs only after
		// this method returns.
		Intent intent = new Intent(this.activity, BluetoothService.class);
		AppCompatActivity v = this.activity;
		v.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public final void onStop() {
		super.onStop();
		// Unbinds whether or not a service reference has been set, since N always issues the
		// bind.
		if (this.activity != null) {
			AppCompatActivity v = this.activity;
			Intrinsics.checkNotNull(v);
			v.unbindService(this.serviceConnection);
		}
	}
}
