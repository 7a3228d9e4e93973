/*
 * Binds a ConstraintLayout-rooted vehicle selection form. mapBindings finds eight views by id, and
 * seven of them go to VehicleSelectBaseBinding: two buttons, two labels and three spinners. The
 * remaining label in slot 1 is only cast. There are no variables or observables, so
 * executeBindings just clears the bit left by the constructor or invalidateAll.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import mx.com.garrevan.R;

public final class VehicleSelectBinding extends VehicleSelectBaseBinding {
  /**
   * Eight ids take slots 1 to 8 after the root in slot 0, hence nine slots in mapBindings.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.chev_anno, 1);
    sViewsWithIds.put(R.id.spinner_chev_model, 2);
    sViewsWithIds.put(R.id.chev_vehicle, 3);
    sViewsWithIds.put(R.id.spinner_chev_vehicle, 4);
    sViewsWithIds.put(R.id.chev_type, 5);
    sViewsWithIds.put(R.id.spinner_chev_info, 6);
    sViewsWithIds.put(R.id.chev_select_button_cancel, 7);
    sViewsWithIds.put(R.id.chev_select_button_cont, 8);
  }

  public VehicleSelectBinding(View root) {
    // The count must be the highest index in sViewsWithIds plus one (8 + 1 = 9).
    this(root, mapBindings(null, root, 9, null, sViewsWithIds));
  }

  private VehicleSelectBinding(View root, Object[] bindings) {
    // The slots are reordered to fit the base constructor: 7 and 8 are the buttons, 5 and 3 the
    // labels, and 6, 2 and 4 the spinners.
    super(root, (Button) bindings[7], (Button) bindings[8], (TextView) bindings[5],
        (TextView) bindings[3], (Spinner) bindings[6], (Spinner) bindings[2],
        (Spinner) bindings[4]);
    TextView chevAnno = (TextView) bindings[1];
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // Leaves one pending bit, so hasPendingBindings reports true until the scheduled first pass.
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
