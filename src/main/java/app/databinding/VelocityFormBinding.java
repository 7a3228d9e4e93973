/*
 * Binds a RelativeLayout-rooted form with a title, seven velocity inputs and save and cancel
 * buttons in a button row, all found by id through mapBindings. The constructor hands ten of these
 * views to ModificarRelacionesBinding. There are no variables or observables, so executeBindings
 * only clears the dirty bit set by the constructor or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mx.com.garrevan.R;

public final class VelocityFormBinding extends ModificarRelacionesBinding {
  /**
   * Eleven ids take slots 1 to 11 after the root in slot 0, so mapBindings is asked for twelve
   * slots.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.fmr_tvTitle, 1);
    sViewsWithIds.put(R.id.fmr_etVel1, 2);
    sViewsWithIds.put(R.id.fmr_etVel2, 3);
    sViewsWithIds.put(R.id.fmr_etVel3, 4);
    sViewsWithIds.put(R.id.fmr_etVel4, 5);
    sViewsWithIds.put(R.id.fmr_etVel5, 6);
    sViewsWithIds.put(R.id.fmr_etVel6, 7);
    sViewsWithIds.put(R.id.fmr_etVel7, 8);
    sViewsWithIds.put(R.id.fmr_llBotones, 9);
    sViewsWithIds.put(R.id.fmr_bGuardar, 10);
    sViewsWithIds.put(R.id.fmr_bCancelar, 11);
  }

  public VelocityFormBinding(View root) {
    // The count must be the highest index in sViewsWithIds plus one (11 + 1 = 12).
    this(root, mapBindings(null, root, 12, null, sViewsWithIds));
  }

  private VelocityFormBinding(View root, Object[] bindings) {
    // Slots 11 and 10 are the two buttons, 2 to 8 the seven inputs in order, and 1 the title. Each
    // must have the cast type or construction fails.
    super(root, (Button) bindings[11], (Button) bindings[10], (EditText) bindings[2],
        (EditText) bindings[3], (EditText) bindings[4], (EditText) bindings[5],
        (EditText) bindings[6], (EditText) bindings[7], (EditText) bindings[8],
        (TextView) bindings[1]);
    LinearLayout fmrLlBotones = (LinearLayout) bindings[9];
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // Narrows the initializer's -1 to one bit, so the first pass scheduled by requestRebind only
      // has to clear it.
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
