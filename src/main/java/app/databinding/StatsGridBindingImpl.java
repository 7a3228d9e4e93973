/*
 * Binds a layout rooted in a LinearLayout to its four statistic text views. mapBindings fills a
 * five-slot array from viewIds, and the private constructor hands the slots to the base class and
 * requests a first pass. executeBindings only clears dirtyFlags, as no data is bound.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mx.com.garrevan.R;

public final class StatsGridBindingImpl extends StatsGridBinding  {

    public static final SparseIntArray viewIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        (viewIds = sparseIntArray).put(R.id.tvTiempo, 1);
        StatsGridBindingImpl.viewIds.put(R.id.tvEficiencia, 2);
        StatsGridBindingImpl.viewIds.put(R.id.tvDistancia, 3);
        StatsGridBindingImpl.viewIds.put(R.id.tvConsumo, 4);
    }

    public long dirtyFlags;

    public StatsGridBindingImpl(final View view) {
        this(view, mapBindings(null, view, 5, null, StatsGridBindingImpl.viewIds));
    }

    // Views are looked up once and indexed as in viewIds; index 0 is the root
    private StatsGridBindingImpl(final View view, final Object[] bindings) {
        // E.g. tvConsumo in slot 4 becomes tvConsumption, and tvTiempo in slot 1 becomes tvTime.
        super(view, (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag((Object) null);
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
	 * Sets 1 again, so hasPendingBindings stays true until the next pass.
	 */
	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}
