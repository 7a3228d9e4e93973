/*
 * Binds the purchases screen layout: a root FrameLayout holding one RecyclerView, with no binding
 * expressions. The public constructor maps the inflated tree into a two-slot array through
 * sViewsWithIds. The private constructor takes the list from slot 1, clears the root's layout tag
 * and marks the binding dirty; executeBindings then only clears that mark. The view model is kept
 * for callers and never reaches the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import mx.com.garrevan.R;

/** Binding for fragment_compras: the list of purchasable vehicle packages. */
public final class FragmentComprasBinding extends ViewDataBinding {
  /** View id to slot in the bindings array; slot 0 is the root (tagged "layout/fragment_compras_0"). */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers must agree with the array length given to mapBindings (2: the root plus the
    // list) and with the indexes read in the constructor.
    sViewsWithIds.put(R.id.recycler_view, 1);
  }

  public final RecyclerView recyclerView;

  /**
   * Starts at -1, every bit set, so a binding is pending from the start. invalidateAll narrows it
   * to bit 0 and executeBindings resets it to 0.
   */
  public long mDirtyFlags = -1L;

  /** The screen's view model (ComprasViewModel); the layout binds no expression to it. */
  private ViewModel mViewModel;

  public FragmentComprasBinding(View root) {
    this(root, mapBindings(null, root, 2, null, sViewsWithIds));
  }

  private FragmentComprasBinding(View root, Object[] bindings) {
    super(null, root, 0);
    this.recyclerView = (RecyclerView) bindings[1];
    ((FrameLayout) bindings[0]).setTag(null);
    // Stores this binding on the root view, so the data-binding library can find the binding from
    // the view later.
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

  public ViewModel getViewModel() {
    return mViewModel;
  }

  public void setViewModel(ViewModel viewModel) {
    mViewModel = viewModel;
  }

  /**
   * Returns false for every id, so generic variable setting never reaches mViewModel; only
   * setViewModel changes it.
   */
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
