/*
 * Binds a layout rooted in a RelativeLayout to a pager and a tab strip. viewIds gives facp_vpPager
 * slot 1 and tab2Dots slot 2, mapBindings fills a three-slot array, and the private constructor
 * passes both views on in that order.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import mx.com.garrevan.R;

public final class ViewPagerTabsBindingImpl extends ViewPagerTabsBinding {

    public static final SparseIntArray viewIds;

    static {
        final SparseIntArray sparseIntArray = new SparseIntArray();
        (viewIds = sparseIntArray).put(R.id.facp_vpPager, 1);
        ViewPagerTabsBindingImpl.viewIds.put(R.id.tab2Dots, 2);
    }

    public long dirtyFlags;

    public ViewPagerTabsBindingImpl(final View view) {
        // Three is the root slot plus the two mapped ids; mapping another id needs a larger count
        // here.
        this(view, mapBindings(null, view, 3, null, ViewPagerTabsBindingImpl.viewIds));
    }

    // Views are looked up once and indexed as in viewIds; index 0 is the root
    private ViewPagerTabsBindingImpl(final View view, final Object[] bindings) {
        super(view, (ViewPager2) bindings[1], (TabLayout) bindings[2]);
        this.dirtyFlags = -1L;
        ((RelativeLayout) bindings[0]).setTag((Object) null);
        this.setRootTag(view);
        // Setting 1 and calling requestRebind schedules one executeBindings pass, which only
        // clears the flag because nothing is bound to data.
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

    /**
     * With no observed fields, a change report never triggers a rebind.
     */
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
}
