/*
 * Binds a layout rooted in a LinearLayout to a ListView and two text views through
 * BaseListBinding. viewIds and mapBindings fill a four-slot array, and the private constructor
 * casts the slots into the base constructor and requests a first pass. executeBindings only clears
 * dirtyFlags, since nothing is bound to data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mx.com.garrevan.R;

public final class DtcDescriptionBinding extends BaseListBinding {

    public static final SparseIntArray viewIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        (viewIds = sparseIntArray).put(R.id.lvDTC, 1);
        DtcDescriptionBinding.viewIds.put(R.id.tvAH, 2);
        DtcDescriptionBinding.viewIds.put(R.id.etDescripcion, 3);
    }

    public long dirtyFlags;

    public DtcDescriptionBinding(final View view) {
        // Four is root slot 0 plus the three mapped ids.
        this(view, mapBindings(null, view, 4, null, DtcDescriptionBinding.viewIds));
    }

    // Views are looked up once and indexed as in viewIds; index 0 is the root
    private DtcDescriptionBinding(final View view, final Object[] bindings) {
        // Base arguments take slots 3, 1, 2 in that order: etDescripcion, cast to TextView, goes
        // first, then the list lvDTC, then tvAH.
        super(view, (TextView) bindings[3], (ListView) bindings[1], (TextView) bindings[2]);
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(view);
        // Setting 1 under the lock and requesting a rebind makes hasPendingBindings true until the
        // first pass.
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	/**
	 * Marks the binding dirty again and schedules another pass.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}
