/*
 * Binds a RelativeLayout-rooted screen to one text input found by id and passed to VinBaseBinding.
 * The layout has no variables or observables, so executeBindings only clears the bit that the
 * constructor or invalidateAll leaves set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import mx.com.garrevan.R;

public final class VinInputBinding extends VinBaseBinding {
  /**
   * The one id goes to slot 1, and slot 0 is the root, hence two slots in mapBindings.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.etVIN, 1);
  }

  public VinInputBinding(View root) {
    this(root, mapBindings(null, root, 2, null, sViewsWithIds));
  }

  private VinInputBinding(View root, Object[] bindings) {
    // The slot 1 view must be an EditText, or the cast fails while the binding is being built.
    super(root, (EditText) bindings[1]);
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // Leaves one pending bit so hasPendingBindings stays true until the scheduled first pass
      // runs.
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
      // Cleared under the same lock the setters use, so hasPendingBindings sees a consistent value
      // from any thread.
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
