/*
 * Concrete binding for one page of the Nissan idle-learning steps. It maps the page layout into
 * seven slots and passes slots 1 to 6 to NissanAjusteAutoBinding in its constructor order: two
 * buttons, two info texts, two progress bars. It then tags the root and schedules a rebind that
 * only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import mx.com.garrevan.R;

/** Binding for ifragment_nissanajusteauto. */
public final class IfragmentNissanajusteautoBinding extends NissanAjusteAutoBinding {
  /** View id to slot in the bindings array; slot 0 is the root (tagged "layout/ifragment_nissanajusteauto_0"). */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slots 1 to 6 follow the base constructor's parameter order, so the private constructor can
    // pass them straight through.
    sViewsWithIds.put(R.id.ifnaa_bNext1, 1);
    sViewsWithIds.put(R.id.ifnaa_bNext2, 2);
    sViewsWithIds.put(R.id.ifnaa_tvInfo, 3);
    sViewsWithIds.put(R.id.ifnaa_tvInfo2, 4);
    sViewsWithIds.put(R.id.progressBar5, 5);
    sViewsWithIds.put(R.id.progressBar6, 6);
  }

  public long mDirtyFlags = -1L;

  public IfragmentNissanajusteautoBinding(View root) {
    // 7 is the root plus six views; the highest index read is 6.
    this(root, mapBindings(null, root, 7, null, sViewsWithIds));
  }

  private IfragmentNissanajusteautoBinding(View root, Object[] bindings) {
    // Each cast must match the layout's view type at that id; a wrong type throws before the base
    // stores anything.
    super(root, (Button) bindings[1], (Button) bindings[2], (TextView) bindings[3], (TextView) bindings[4], (ProgressBar) bindings[5], (ProgressBar) bindings[6]);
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
