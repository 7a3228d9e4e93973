/*
 * Binds a FrameLayout-rooted RecyclerView and sets its enabled state on each rebind. A rebind is
 * asked for by the constructor, by invalidateAll or by a slot 0 change notice. executeBindings
 * takes and clears the dirty bits under the lock, clears observable slot 0 and sets the list
 * enabled. The class takes no variables, so the list's state never depends on outside data.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerListBinding extends ViewDataBinding {
  public final RecyclerView recyclerView;

  /**
   * Bit 0x1 marks a slot 0 change and 0x4 a full rebind. Both fall inside the 0x7 mask, so either
   * one makes executeBindings enable the list.
   */
  public long mDirtyFlags;

  public RecyclerListBinding(View root) {
    this(root, mapBindings(null, root, 2, null, null));
  }

  private RecyclerListBinding(View root, Object[] bindings) {
    // Reserves one observable slot, which executeBindings keeps empty by registering null.
    super(null, root, 1);
    this.recyclerView = (RecyclerView) bindings[1];
    mDirtyFlags = -1L;
    this.recyclerView.setTag(null);
    ((FrameLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // The full-rebind bit makes the first pass set the list enabled before anything else
      // happens.
      mDirtyFlags = 0x4L;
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
    // Only slot 0 with field id 0 is handled. Returning true asks the framework for another pass,
    // and any other notice is ignored by returning false.
    if (localFieldId == 0) {
      MutableLiveData observable = (MutableLiveData) object;
      if (fieldId == 0) {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and clearing the bits in one locked step means a notice during the pass sets new
      // bits and causes a fresh pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean recyclerViewEnabled = false;

    if ((dirtyFlags & 0x7L) != 0) {
      // no observable is bound here, so the list always ends up enabled
      updateLiveDataRegistration(0, null);
      recyclerViewEnabled = true;
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // Runs for any bit in the mask. For example, a pass started only by 0x4 still passes true to
      // setEnabled.
      this.recyclerView.setEnabled(recyclerViewEnabled);
    }
  }

	@Override
	public boolean setVariable(int variableId, Object variable) {
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Replacing the flags with 0x4 is enough, because that bit alone makes both steps of
			// executeBindings run.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}
}
