package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import mx.com.garrevan.R;

public final class ChartDataBinding
extends BaseChartBinding
{
	/**
	 * Seven mapped views in slots 1 to 7; slot 0 is the root linear layout.
	 */
	public static final SparseIntArray sViewIds;

	static {
		sViewIds = new SparseIntArray();
		sViewIds.put( R.id.progressB, 1 );
		sViewIds.put( R.id.variable_spinner, 2 );
		sViewIds.put( R.id.tv_data_line, 3 );
		sViewIds.put( R.id.oneGraph, 4 );
		sViewIds.put( R.id.tvUpperValue, 5 );
		sViewIds.put( R.id.tvUnitValue, 6 );
		sViewIds.put( R.id.tvBottomValue, 7 );
	}

	public long mDirtyFlags;

	public ChartDataBinding( final View root ) {
		// 8 slots: the root plus the seven ids above.
		this( root, v0.g_2.M( root, 8, sViewIds ) );
	}

	private ChartDataBinding( final View root, final Object[] bindings ) {
		// Casts follow the base constructor's parameter order, so the slot indexes are not
		// sequential; keep them in step with sViewIds.
		super( root,
			   ( LinearLayout ) bindings[ 4 ],
			   ( ProgressBar ) bindings[ 1 ],
			   ( TextView ) bindings[ 7 ],
			   ( TextView ) bindings[ 3 ],
			   ( TextView ) bindings[ 6 ],
			   ( TextView ) bindings[ 5 ],
			   ( Spinner ) bindings[ 2 ] );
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
	public final boolean N( final int i, final int j, final Object o ) {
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
