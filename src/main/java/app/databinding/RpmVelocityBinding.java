/*
 * Binds a RelativeLayout-rooted rpm and velocity screen. mapBindings finds ten views by id,
 * including two vertical title texts of the app's own VerticalTextView type. Five of them, the
 * info text, the two value texts and the two progress bars, go to RpmGaugeBaseBinding. The other
 * views are only cast to check their types. No variables or observables exist, so the dirty bit
 * set at construction or by invalidateAll is cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mx.com.garrevan.R;
import mx.com.garrevan.VerticalTextView;

public final class RpmVelocityBinding extends RpmGaugeBaseBinding {
  /**
   * Ten ids fill slots 1 to 10 after the root in slot 0, which is why mapBindings is asked for
   * eleven slots.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.ftv_vpbRPMs, 1);
    sViewsWithIds.put(R.id.ftv_vpbVelocidad, 2);
    sViewsWithIds.put(R.id.ftv_tvInfo, 3);
    sViewsWithIds.put(R.id.ftv_tvTitleRPM, 4);
    sViewsWithIds.put(R.id.ftv_tvTitleVel, 5);
    sViewsWithIds.put(R.id.fcm_tvTime400, 6);
    sViewsWithIds.put(R.id.fcm_tvTime200, 7);
    sViewsWithIds.put(R.id.textView3, 8);
    sViewsWithIds.put(R.id.ftv_tvRpm, 9);
    sViewsWithIds.put(R.id.ftv_tvVel, 10);
  }

  public RpmVelocityBinding(View root) {
    // The count must be the highest index in sViewsWithIds plus one (10 + 1 = 11).
    this(root, mapBindings(null, root, 11, null, sViewsWithIds));
  }

  private RpmVelocityBinding(View root, Object[] bindings) {
    // Slot 3 is the info text, 9 and 10 are the rpm and velocity texts, and 1 and 2 are the two
    // progress bars, ordered to match the base constructor.
    super(root, (TextView) bindings[3], (TextView) bindings[9], (TextView) bindings[10],
        (ProgressBar) bindings[1], (ProgressBar) bindings[2]);
    TextView fcmTime200 = (TextView) bindings[7];
    TextView fcmTime400 = (TextView) bindings[6];
    // Slots 4 and 5 must hold VerticalTextView instances; a plain TextView under those ids fails
    // the cast during construction.
    VerticalTextView ftvTvTitleRPM = (VerticalTextView) bindings[4];
    VerticalTextView ftvTvTitleVel = (VerticalTextView) bindings[5];
    TextView textView3 = (TextView) bindings[8];
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // Leaves one bit set, so the first pass is pending until requestRebind's scheduled run
      // clears it.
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
