package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mx.com.garrevan.R;

public final class InfoBinding extends InfoBaseBinding2 {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  public long mDirtyFlags = -1L;

  static {
    sViewsWithIds.put(R.id.fv_tvInfo, 1);
  }

  public InfoBinding(View root) {
    // Length 2: slot 0 holds the root layout and slot 1 the single mapped info text id.
    this(root, v0.g_2.M(root, 2, sViewsWithIds));
  }

  private InfoBinding(View root, Object[] bindings) {
    super(root, (TextView) bindings[1]);
    ((RelativeLayout) bindings[0]).setTag(null);
    S(root);
    synchronized (this) {
      // Narrowed from the -1 initializer to one bit, under the lock K and H share, so K reports
      // true until H clears it.
      mDirtyFlags = 0x1L;
    }
    P();
  }

  @Override
  public final boolean K() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean N(int localFieldId, int fieldId, Object object) {
    return false;
  }

  @Override
  public final void H() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
