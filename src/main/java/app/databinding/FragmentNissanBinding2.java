/*
 * Concrete binding for the Nissan code screen. It maps the inflated layout into four slots and
 * hands slots 1 to 3 to the base constructor. It then tags the root and schedules a rebind that
 * only clears the dirty flag. The layout has no variables or expressions, so all view contents
 * come from the caller.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import mx.com.garrevan.R;

/** Binding for fragment_nissan. */
public final class FragmentNissanBinding2 extends FragmentNissanBinding {
  /** View id to slot in the bindings array; slot 0 is the root (tagged "layout/fragment_nissan_0"). */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These indexes are the positions the private constructor casts; slot 0 is the root
    // LinearLayout.
    sViewsWithIds.put(R.id.fn_lvCodigos, 1);
    sViewsWithIds.put(R.id.fn_tvInfo, 2);
    sViewsWithIds.put(R.id.progressBar4, 3);
  }

  public long mDirtyFlags = -1L;

  public FragmentNissanBinding2(View root) {
    // 4 is the root plus the three mapped views. A smaller count would leave an index out of range
    // when the constructor reads it.
    this(root, mapBindings(null, root, 4, null, sViewsWithIds));
  }

  private FragmentNissanBinding2(View root, Object[] bindings) {
    // The casts run before the base constructor, so a type mismatch fails before any field is set.
    super(root, (ListView) bindings[1], (TextView) bindings[2], (ProgressBar) bindings[3]);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
