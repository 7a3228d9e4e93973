/*
 * Binds the interface setup screen: a retry button and three status TextViews under a root
 * LinearLayout, with no binding expressions. Construction maps the layout into five slots, copies
 * slots 1 to 4 into fields, tags the root and schedules a rebind. Later rebinds only reset the
 * dirty flag, so the texts are set by whatever screen holds the binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import mx.com.garrevan.R;

/** Binding for fragment_configuracion: interface setup status texts and the retry button. */
public final class FragmentConfiguracionBinding extends ViewDataBinding {
  /** View id to slot in the bindings array; slot 0 is the root (tagged "layout/fragment_configuracion_0"). */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The retry button comes first and the three status texts follow, matching the indexes the
    // private constructor reads.
    sViewsWithIds.put(R.id.bReintentar, 1);
    sViewsWithIds.put(R.id.tvInterfaz, 2);
    sViewsWithIds.put(R.id.tvInterfaz1, 3);
    sViewsWithIds.put(R.id.tvInterfaz2, 4);
  }

  public final Button bReintentar;
  public final TextView tvInterfaz;
  public final TextView tvInterfaz1;
  public final TextView tvInterfaz2;

  /**
   * A value of -1 means fully dirty. Any nonzero value makes hasPendingBindings return true until
   * executeBindings stores 0.
   */
  public long mDirtyFlags = -1L;

  public FragmentConfiguracionBinding(View root) {
    this(root, mapBindings(null, root, 5, null, sViewsWithIds));
  }

  private FragmentConfiguracionBinding(View root, Object[] bindings) {
    // A null component and zero observed fields, because this layout watches no observables.
    super(null, root, 0);
    this.bReintentar = (Button) bindings[1];
    this.tvInterfaz = (TextView) bindings[2];
    this.tvInterfaz1 = (TextView) bindings[3];
    this.tvInterfaz2 = (TextView) bindings[4];
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // Called after the root tag is set, so the scheduled rebind finds a fully built binding.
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
    // No observable fields are registered, so no change is ever treated as needing a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
