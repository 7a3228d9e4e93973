/*
 * Concrete binding for a chart layout: sViewIds tells mapBindings which slot of its array each
 * view id fills, and the constructor casts those slots into the superclass's fields. The layout
 * binds no expressions, so mDirtyFlags only records whether a pass is still pending, and each pass
 * just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import mx.com.garrevan.R;

public final class ChartDataBinding
extends FragmentOneGraphBinding
{
	/**
	 * Slot 0 is the root and the ids take slots 1 to 7, which is why the array is built with 8
	 * entries.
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
		this( root, mapBindings( null, root, 8, null, sViewIds ) );
	}

	private ChartDataBinding( final View root, final Object[] bindings ) {
		// Arguments follow the superclass constructor's order, not slot order: slot 4,
		// R.id.oneGraph, comes first as a LinearLayout, and slot 2 comes last as the Spinner.
		super( root,
			   ( LinearLayout ) bindings[ 4 ],
			   ( ProgressBar ) bindings[ 1 ],
			   ( TextView ) bindings[ 7 ],
			   ( TextView ) bindings[ 3 ],
			   ( TextView ) bindings[ 6 ],
			   ( TextView ) bindings[ 5 ],
			   ( Spinner ) bindings[ 2 ] );
		this.mDirtyFlags = -1L;
		( ( LinearLayout ) bindings[ 0 ] ).setTag( null );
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
