/*
 * Wraps a root view with a layout and logo image supplied by the caller rather than found by id.
 * The constructor neither tags the root nor schedules a pass, so mDirtyFlags stays at zero and
 * hasPendingBindings reports false. That holds until invalidateAll sets bit 1 and requests a
 * rebind, after which executeBindings clears it again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import mx.com.garrevan.R;

public final class MainScreenBinding extends LogoBaseBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  /**
   * Starts at zero, unlike the other bindings, because no constructor step sets it.
   */
  public long mDirtyFlags;

  static {
    sViewsWithIds.put(R.id.main_ivLogo, 1);
    sViewsWithIds.put(R.id.main_ivBluetooth, 2);
    sViewsWithIds.put(R.id.tvConnect, 3);
  }

  public MainScreenBinding(View root, RelativeLayout layout, ImageView logoImage) {
    // Passes the caller's views straight to LogoBaseBinding with no type check or null check.
    super(root, layout, logoImage);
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
			// Setting bit 1 makes hasPendingBindings true until the requested pass clears it.
			mDirtyFlags = 1L;
		}
		requestRebind();
	}
}
