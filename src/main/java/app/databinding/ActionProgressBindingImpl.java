/*
 * Binds a layout rooted in a RelativeLayout to its three views. viewIds tells mapBindings which
 * slot each view id fills, and the private constructor casts those slots into the base fields,
 * marks itself dirty and requests a rebind. With no variables, executeBindings only clears
 * dirtyFlags, so hasPendingBindings is true from construction until that pass runs.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mx.com.garrevan.R;

public final class ActionProgressBindingImpl extends ActionProgressBinding      {

    public static final SparseIntArray viewIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        (viewIds = sparseIntArray).put(R.id.fac_tvInfo, 1);
        ActionProgressBindingImpl.viewIds.put(R.id.progressBar2, 2);
        ActionProgressBindingImpl.viewIds.put(R.id.fac_bIniciar, 3);
    }

    public long dirtyFlags;

    public ActionProgressBindingImpl(final View view) {
        // Four is the root slot plus the three mapped ids.
        this(view, mapBindings(null, view, 4, null, ActionProgressBindingImpl.viewIds));
    }

    // Views are looked up once and indexed as in viewIds; index 0 is the root
    private ActionProgressBindingImpl(final View view, final Object[] bindings) {
        super(view, (Button) bindings[3], (ProgressBar) bindings[2], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(view);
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
	 * Sets the same single bit as the constructor and schedules another pass.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}
