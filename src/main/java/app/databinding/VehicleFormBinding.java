/*
 * Concrete binding for a form of seven EditTexts in slots 1 to 7, with a ScrollView root in slot
 * 0, all passed to FragmentDatosBinding in its constructor's order. No expressions are bound, so
 * the dirty flag only tracks a queued pass: it is set at construction and by invalidateAll and
 * cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import mx.com.garrevan.R;

public final class VehicleFormBinding
extends FragmentDatosBinding
{
	public static final SparseIntArray sViewIds;

	static {
		sViewIds = new SparseIntArray();
		sViewIds.put( R.id.datos_etNombre, 1 );
		sViewIds.put( R.id.datos_etMarca, 2 );
		sViewIds.put( R.id.datos_etSubmarca, 3 );
		sViewIds.put( R.id.datos_etModelo, 4 );
		sViewIds.put( R.id.datos_etVIN, 5 );
		sViewIds.put( R.id.datos_etOBD2, 6 );
		sViewIds.put( R.id.datos_etDescripcion, 7 );
	}

	public long mDirtyFlags;

	public VehicleFormBinding( final View root ) {
		this( root, mapBindings( null, root, 8, null, sViewIds ) );
	}

	private VehicleFormBinding( final View root, final Object[] bindings ) {
		// Order follows the superclass: slot 7 (datos_etDescripcion) first, then slots 2, 4, 1, 6,
		// 3 and 5, with the root last.
		super( root,
			   ( EditText ) bindings[ 7 ],
			   ( EditText ) bindings[ 2 ],
			   ( EditText ) bindings[ 4 ],
			   ( EditText ) bindings[ 1 ],
			   ( EditText ) bindings[ 6 ],
			   ( EditText ) bindings[ 3 ],
			   ( EditText ) bindings[ 5 ],
			   ( ScrollView ) bindings[ 0 ] );
		this.mDirtyFlags = -1L;
		// scrollView, the superclass field given the root from slot 0, has its layout tag cleared
		// before setRootTag attaches this binding.
		this.scrollView.setTag( null );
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
