/*
 * Abstract data binding that exposes a drawer screen's DrawerLayout, NavigationView and Toolbar as
 * final fields, set once by a subclass constructor; with no binding component and no observed
 * fields it only carries view references.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

public abstract class BaseDrawerBinding
extends ViewDataBinding
{
	public final DrawerLayout drawerLayout;

	public final NavigationView navigationView;

	public final Toolbar toolbar;

	public BaseDrawerBinding( final View root, final DrawerLayout drawerLayout, final NavigationView navigationView, final Toolbar toolbar ) {
		super( null, root, 0 );
		this.drawerLayout = drawerLayout;
		this.navigationView = navigationView;
		this.toolbar = toolbar;
	}
}
