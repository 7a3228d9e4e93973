/*
 * Binds a RelativeLayout-rooted info screen to one text view, which mapBindings finds by id and
 * the constructor passes to InfoBaseBinding2. There are no variables or observables, so
 * executeBindings only clears the bit left by the constructor or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mx.com.garrevan.R;

public final class InfoBinding extends InfoBaseBinding2 {
  /**
   * Puts the one id in slot 1; slot 0 is the root, hence the two slots in mapBindings.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.fv_tvInfo, 1);
  }

  public InfoBinding(View root) {
    this(root, mapBindings(null, root, 2, null, sViewsWithIds));
  }

  private InfoBinding(View root, Object[] bindings) {
    // The slot 1 view must be a TextView, or the cast fails while the binding is being built.
    super(root, (TextView) bindings[1]);
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // Leaves bit 0x1 pending so hasPendingBindings stays true until the scheduled first pass.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      // Clearing under the same lock as the setters keeps hasPendingBindings consistent across
      // threads.
      mDirtyFlags = 0;
    }
  }

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		requestRebind();
	}
}
