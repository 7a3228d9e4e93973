/*
 * Concrete binding for the main drawer layout: the DrawerLayout root in slot 0, the toolbar in
 * slot 1 and the navigation view in slot 3 go to BaseDrawerBinding. It binds no expressions, so
 * executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import mx.com.garrevan.R;

public final class MainBinding
extends BaseDrawerBinding
{
	public static final SparseIntArray sViewIds;

	static {
		sViewIds = new SparseIntArray();
		sViewIds.put( R.id.toolbar, 1 );
		sViewIds.put( R.id.main_flContent, 2 );
		sViewIds.put( R.id.nav_view, 3 );
	}

	public long mDirtyFlags;

	public MainBinding( final View root ) {
		// Four slots: the root plus three mapped ids.
		this( root, mapBindings( null, root, 4, null, sViewIds ) );
	}

	private MainBinding( final View root, final Object[] bindings ) {
		super( root,
			   ( DrawerLayout ) bindings[ 0 ],
			   ( NavigationView ) bindings[ 3 ],
			   ( Toolbar ) bindings[ 1 ] );
		this.mDirtyFlags = -1L;
		// drawerLayout is the root from slot 0, so this clears the root's layout tag before
		// setRootTag attaches the binding.
		this.drawerLayout.setTag( null );
		this.setRootTag( root );
		synchronized ( this ) {
			this.mDirtyFlags = 1L;
		}
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange( final int i, final Object o, final int j ) {
		return false;
	}

	@Override
	public final void executeBindings() {
		synchronized ( this ) {
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized ( this ) {
			return this.mDirtyFlags != 0L;
		}
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 1L;
		}
		// requestRebind queues executeBindings rather than running it immediately.
		requestRebind();
	}
}
