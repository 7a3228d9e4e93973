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
	/**
	 * Info text in slot 1, plot in slot 2; slot 0 is the root linear layout.
	 */
	public static final SparseIntArray sViewIds;

	static {
		( sViewIds = new SparseIntArray() ).put( R.id.fp_tvInfo, 1 );
		FuelPlotBinding.sViewIds.put( R.id.fp_xyPlot, 2 );
	}

	public long mDirtyFlags;

	public FuelPlotBinding( final View root ) {
		// 3 slots: the root plus the two mapped views.
		this( root, v0.g_2.M( root, 3, FuelPlotBinding.sViewIds ) );
	}

	private FuelPlotBinding( final View root, final Object[] bindings ) {
		super( root,
			   ( TextView ) bindings[ 1 ],
			   ( XYPlot ) bindings[ 2 ] );
		// Every bit is set during setup, then only bit 1 is kept.
		this.mDirtyFlags = -1L;
		( ( LinearLayout ) bindings[ 0 ] ).setTag( null );
		this.S( root );
		synchronized ( this ) {
			this.mDirtyFlags = 1L;
		}
		this.P();
	}

	@Override
	public final boolean N( final int n, final int n2, final Object o ) {
		return false;
	}

	@Override
	public final void H() {
		synchronized ( this ) {
			this.mDirtyFlags = 0L;
		}
	}

	@Override
	public final boolean K() {
		synchronized ( this ) {
			return this.mDirtyFlags != 0L;
		}
	}
}
