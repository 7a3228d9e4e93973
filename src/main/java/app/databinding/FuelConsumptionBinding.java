/*
 * Concrete binding for a layout with thirteen mapped ids plus the root, filling a 14-slot array
 * and passing eight TextViews and the ConstraintLayout root to CuartoMillaBinding. It binds no
 * expressions, so executeBindings only clears the pending flag, and hasPendingBindings reports
 * whether a pass is still queued.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import mx.com.garrevan.R;

public final class FuelConsumptionBinding
extends CuartoMillaBinding
{
	public static final SparseIntArray sViewIds;

	static {
		sViewIds = new SparseIntArray();
		sViewIds.put( R.id.fcm_tv200, 1 );
		sViewIds.put( R.id.fcm_tvVel200, 2 );
		sViewIds.put( R.id.fcm_tvTime200, 3 );
		sViewIds.put( R.id.fcm_tvRes200, 4 );
		sViewIds.put( R.id.fcm_div1, 5 );
		sViewIds.put( R.id.fcm_tv400, 6 );
		sViewIds.put( R.id.fcm_tvVel400, 7 );
		sViewIds.put( R.id.fcm_tvTime400, 8 );
		sViewIds.put( R.id.fcm_tvRes400, 9 );
		sViewIds.put( R.id.fcm_div2, 10 );
		sViewIds.put( R.id.fcm_tvTime100km, 11 );
		sViewIds.put( R.id.fcm_tvRes100km, 12 );
		sViewIds.put( R.id.cm_progressBar, 13 );
	}

	public long mDirtyFlags;

	public FuelConsumptionBinding( final View root ) {
		this( root, mapBindings( null, root, 14, null, sViewIds ) );
	}

	private FuelConsumptionBinding( final View root, final Object[] bindings ) {
		// Order follows the superclass constructor, not slot order: slots 12, 4 and 9, then 11, 3
		// and 8, then 2 and 7, with the root from slot 0 last.
		super( root,
			   ( TextView ) bindings[ 12 ],
			   ( TextView ) bindings[ 4 ],
			   ( TextView ) bindings[ 9 ],
			   ( TextView ) bindings[ 11 ],
			   ( TextView ) bindings[ 3 ],
			   ( TextView ) bindings[ 8 ],
			   ( TextView ) bindings[ 2 ],
			   ( TextView ) bindings[ 7 ],
			   ( ConstraintLayout ) bindings[ 0 ] );
		// Holds every bit while the root is prepared; the synchronized write below then leaves the
		// single bit that invalidateAll also sets, so exactly one first pass is pending.
		this.mDirtyFlags = -1L;
		this.rootLayout.setTag( null );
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
		requestRebind();
	}
}
