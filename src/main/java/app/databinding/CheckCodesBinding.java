/*
 * Binds a LinearLayout-rooted screen to three views. mapBindings walks the root and places the
 * list, the info text and the progress bar at the slots given in sViewsWithIds, and the
 * constructor hands them to CodeListBaseBinding. The layout has no variables or observables, so
 * executeBindings only clears the dirty bit that the constructor and invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mx.com.garrevan.R;

public final class CheckCodesBinding extends CodeListBaseBinding {
  /**
   * Maps each view id to its slot in the bindings array. Slot 0 is taken by the root, so the three
   * ids need four slots in total.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * The -1 from the initializer sets every bit, but the constructor cuts it down to the single bit
   * 0x1 before the first pass.
   */
  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.chev_lvCodigos, 1);
    sViewsWithIds.put(R.id.chev_tvInfo, 2);
    sViewsWithIds.put(R.id.chev_dtc_progressBar, 3);
  }

  public CheckCodesBinding(View root) {
    this(root, mapBindings(null, root, 4, null, sViewsWithIds));
  }

  private CheckCodesBinding(View root, Object[] bindings) {
    // Slots 1, 3 and 2 are passed in list, progress bar, text order to match the base
    // constructor's parameters, not in slot order.
    super(root, (ListView) bindings[1], (ProgressBar) bindings[3], (TextView) bindings[2]);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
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
