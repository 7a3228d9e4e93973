package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class RecyclerListBinding extends v0.g_2 {
  public final RecyclerView recyclerView;

  public long mDirtyFlags;

  public RecyclerListBinding(View root) {
    this(root, v0.g_2.M(root, 2, null));
  }

  private RecyclerListBinding(View root, Object[] bindings) {
    super(null, root, 1);
    this.recyclerView = (RecyclerView) bindings[1];
    mDirtyFlags = -1L;
    this.recyclerView.setTag(null);
    ((FrameLayout) bindings[0]).setTag(null);
    S(root);
    synchronized (this) {
      // 0x4 falls inside the 0x7 mask that H tests, so the first H pass runs and sets the list's
      // enabled state.
      mDirtyFlags = 0x4L;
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
    if (localFieldId == 0) {
      g1.h0_2 observable = (g1.h0_2) object;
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
  public final void H() {
    long dirtyFlags;
    synchronized (this) {
      // Flags are read and cleared under the lock N also takes, so a bit N sets during this pass
      // survives for the next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean recyclerViewEnabled = false;

    if ((dirtyFlags & 0x7L) != 0) {
      // no observable is bound here, so the list always ends up enabled
      T(0, null);
      recyclerViewEnabled = true;
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.recyclerView.setEnabled(recyclerViewEnabled);
    }
  }
}
