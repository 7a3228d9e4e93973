/*
 * Concrete binding for the device list layout that finds seven views, the root in slot 0 and six
 * ids in slots 1 to 6, and hands them to BaseDeviceListBinding. Nothing is observed or evaluated,
 * so mDirtyFlags only records whether a pass is pending, set at construction and by invalidateAll
 * and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mx.com.garrevan.R;

public final class DeviceListBinding
extends BaseDeviceListBinding
{

	public static final SparseIntArray sViewIds;

	static {
		sViewIds = new SparseIntArray();
		sViewIds.put( R.id.title_paired_devices, 1 );
		sViewIds.put( R.id.paired_devices, 2 );
		sViewIds.put( R.id.title_new_devices, 3 );
		sViewIds.put( R.id.new_devices, 4 );
		sViewIds.put( R.id.p_bar, 5 );
		sViewIds.put( R.id.button_scan, 6 );
	}

	public long mDirtyFlags;

	public DeviceListBinding( final View root ) {
		this( root, mapBindings( null, root, 7, null, sViewIds ) );
	}

	private DeviceListBinding( final View root, final Object[] bindings ) {
		// Slot 6, the scan button, leads; slot 3 goes in as the plain TextView argument and slot 1
		// as pairedDevicesTitle.
		super( root,
			   ( Button ) bindings[ 6 ],
			   ( ListView ) bindings[ 4 ],
			   ( ProgressBar ) bindings[ 5 ],
			   ( ListView ) bindings[ 2 ],
			   ( TextView ) bindings[ 3 ],
			   ( TextView ) bindings[ 1 ] );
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
