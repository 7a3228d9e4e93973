/*
 * Binds a LinearLayout-rooted full code list screen to its list, info text and progress bar, found
 * by id through mapBindings and handed to CodeListFullBaseBinding. The layout declares no
 * variables or observables, so the dirty bits are set only by the constructor or invalidateAll and
 * cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mx.com.garrevan.R;

public final class FullCodeListBinding extends CodeListFullBaseBinding {
  /**
   * Gives slots 1 to 3 to the three ids; slot 0 holds the root, so four slots are mapped.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.fch_lvCodigos, 1);
    sViewsWithIds.put(R.id.fch_tvInfo, 2);
    sViewsWithIds.put(R.id.progressBar3, 3);
  }

  public FullCodeListBinding(View root) {
    this(root, mapBindings(null, root, 4, null, sViewsWithIds));
  }

  private FullCodeListBinding(View root, Object[] bindings) {
    // The cast order must match the table: slot 1 to the list, 3 to the progress bar, 2 to the
    // text. A view of another type under an id fails here with ClassCastException.
    super(root, (ListView) bindings[1], (ProgressBar) bindings[3], (TextView) bindings[2]);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // Leaves one pending bit so that hasPendingBindings reports true until the scheduled first
      // pass clears it.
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
