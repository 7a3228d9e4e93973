/*
 * Binds the Bluetooth connection layout: two buttons, a device ListView and a progress bar under a
 * root LinearLayout, with no binding expressions. The public constructor maps the view tree into a
 * five-slot array keyed by sViewsWithIds. The private constructor copies slots 1 to 4 into the
 * fields, then tags the root and requests a rebind. The rebind does nothing but clear the dirty
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import mx.com.garrevan.R;

/** Binding for fragment_conexionbt: the Bluetooth device list with its search and paired-devices buttons. */
public final class FragmentConexionbtBinding extends ViewDataBinding {
  /** View id to slot in the bindings array; slot 0 is the root (tagged "layout/fragment_conexionbt_0"). */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot 0 is kept for the root, so these run from 1 to 4, and the array passed to mapBindings
    // has length 5.
    sViewsWithIds.put(R.id.fcb_bBuscar, 1);
    sViewsWithIds.put(R.id.fcb_bVinculados, 2);
    sViewsWithIds.put(R.id.fcb_lvDispos, 3);
    sViewsWithIds.put(R.id.pBar, 4);
  }

  public final Button fcbBBuscar;
  public final Button fcbBVinculados;
  public final ListView fcbLvDispos;
  public final ProgressBar pBar;

  /**
   * All bits are set until the first executeBindings, so hasPendingBindings reports true right
   * after construction.
   */
  public long mDirtyFlags = -1L;

  public FragmentConexionbtBinding(View root) {
    this(root, mapBindings(null, root, 5, null, sViewsWithIds));
  }

  private FragmentConexionbtBinding(View root, Object[] bindings) {
    super(null, root, 0);
    // Each cast must match the view type in the layout at that id; a mismatch throws
    // ClassCastException during construction.
    this.fcbBBuscar = (Button) bindings[1];
    this.fcbBVinculados = (Button) bindings[2];
    this.fcbLvDispos = (ListView) bindings[3];
    this.pBar = (ProgressBar) bindings[4];
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    // invalidateAll sets bit 0 and schedules a rebind. This comes last so that every field is
    // assigned before executeBindings can run.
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
    // The layout declares no variables, so every id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // The lock matches invalidateAll and hasPendingBindings, so clearing the flag cannot
    // interleave with a concurrent invalidate.
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
