/*
 * Concrete binding for a header layout with one mapped id: slot 1 holds the title, cast to
 * AppCompatTextView for InventoryHeaderBinding, and slot 0 holds the FrameLayout root. It observes
 * nothing, so the dirty flag only marks a queued pass that executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import mx.com.garrevan.R;

public final class HeaderBinding
extends InventoryHeaderBinding
{
	public static final SparseIntArray sViewIds;

	static {
		sViewIds = new SparseIntArray();
		sViewIds.put( R.id.header_title, 1 );
	}

	public long mDirtyFlags;

	public HeaderBinding( final View root ) {
		// Two slots: the root plus header_title.
		this( root, mapBindings( null, root, 2, null, sViewIds ) );
	}

	private HeaderBinding( final View root, final Object[] bindings ) {
		super( root,
			   ( AppCompatTextView ) bindings[ 1 ] );
		this.mDirtyFlags = -1L;
		( ( FrameLayout ) bindings[ 0 ] ).setTag( null );
		this.setRootTag( root );
		synchronized ( this ) {
			this.mDirtyFlags = 1L;
		}
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange( final int i, final Object o, final int j ) {
		// There are no observed fields, so no change ever asks for a rebind.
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
		requestRebind();
	}
}
