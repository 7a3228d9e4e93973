/*
 * Binds a ConstraintLayout-rooted panel made of a progress bar in slot 1 and two parallel groups
 * of views in slots 2–8 and 9–15. Each group has a frame, a spinner, a data-line text, a graph
 * container and upper, unit and bottom value texts. The constructor hands thirteen of these views
 * to GraphBaseBinding, pairing each view of the first group with its counterpart in the second. No
 * variables or observables exist, so the dirty bits are only set on construction or by
 * invalidateAll and cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import mx.com.garrevan.R;

public final class GraphPanelBinding extends GraphBaseBinding {
  /**
   * Ids ending in 1 take slots 2 to 8 and ids ending in 2 take slots 9 to 15, so the same view in
   * the second group sits at the first group's slot plus seven.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.progressB2, 1);
    sViewsWithIds.put(R.id.layoutFrame1, 2);
    sViewsWithIds.put(R.id.variable_spinner1, 3);
    sViewsWithIds.put(R.id.tv_data_line1, 4);
    sViewsWithIds.put(R.id.graph1, 5);
    sViewsWithIds.put(R.id.tvUpperValue1, 6);
    sViewsWithIds.put(R.id.tvUnitValue1, 7);
    sViewsWithIds.put(R.id.tvBottomValue1, 8);
    sViewsWithIds.put(R.id.layoutFrame2, 9);
    sViewsWithIds.put(R.id.variable_spinner2, 10);
    sViewsWithIds.put(R.id.tv_data_line2, 11);
    sViewsWithIds.put(R.id.graph2, 12);
    sViewsWithIds.put(R.id.tvUpperValue2, 13);
    sViewsWithIds.put(R.id.tvUnitValue2, 14);
    sViewsWithIds.put(R.id.tvBottomValue2, 15);
  }

  public GraphPanelBinding(View root) {
    // The slot count has to be the highest index in sViewsWithIds plus one (15 + 1 = 16), or
    // mapBindings has nowhere to put the last view.
    this(root, mapBindings(null, root, 16, null, sViewsWithIds));
  }

  private GraphPanelBinding(View root, Object[] bindings) {
    // Both graph containers are cast to LinearLayout. If another view type sits under those ids,
    // construction fails with ClassCastException.
    super(root, (LinearLayout) bindings[5], (LinearLayout) bindings[12], (ProgressBar) bindings[1],
        (TextView) bindings[8], (TextView) bindings[15], (TextView) bindings[4],
        (TextView) bindings[11], (TextView) bindings[7], (TextView) bindings[14],
        (TextView) bindings[6], (TextView) bindings[13], (Spinner) bindings[3],
        (Spinner) bindings[10]);
    LinearLayout layoutFrame1 = (LinearLayout) bindings[2];
    LinearLayout layoutFrame2 = (LinearLayout) bindings[9];
    ((ConstraintLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // Narrows the initializer's -1 to a single bit, so the first scheduled pass only has to
      // clear it.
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
