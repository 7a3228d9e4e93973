/*
 * Concrete binding for a plot layout: a 3-slot array holds the LinearLayout root, the info text in
 * slot 1 and the XYPlot in slot 2, and the last two go to BasePlotBinding. With no expressions
 * bound, a pass only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;

import mx.com.garrevan.R;

public final class FuelPlotBinding
extends BasePlotBinding
{
	public static final SparseIntArray sViewIds;

	static {
		( sViewIds = new SparseIntArray() ).put( R.id.fp_tvInfo, 1 );
		// Writes to the same map through the class name, after the chained assignment above has
		// created it.
		FuelPlotBinding.sViewIds.put( R.id.fp_xyPlot, 2 );
	}

	public long mDirtyFlags;

	public FuelPlotBinding( final View root ) {
		this( root, mapBindings( null, root, 3, null, FuelPlotBinding.sViewIds ) );
	}

	private FuelPlotBinding( final View root, final Object[] bindings ) {
		super( root,
			   ( TextView ) bindings[ 1 ],
			   ( XYPlot ) bindings[ 2 ] );
		this.mDirtyFlags = -1L;
		( ( LinearLayout ) bindings[ 0 ] ).setTag( null );
		this.setRootTag( root );
		synchronized ( this ) {
			this.mDirtyFlags = 1L;
		}
		// Schedules the first pass; hasPendingBindings stays true until executeBindings clears the
		// flag.
		this.requestRebind();
	}

	@Override
	public final boolean onFieldChange( final int n, final Object o, final int n2 ) {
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
