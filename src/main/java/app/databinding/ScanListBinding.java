package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.FullVehicleSkuViewModel;
import app.connection.ConnectionState;
import app.connection.ConnectionStateFlow;

public final class ScanListBinding extends v0.g_2 {
  public FullVehicleSkuViewModel mViewModel;

  public final RecyclerView recyclerView;

  public long mDirtyFlags;

  public ScanListBinding(View root) {
    this(root, v0.g_2.M(root, 2, null));
  }

  private ScanListBinding(View root, Object[] bindings) {
    super(null, root, 1);
    this.recyclerView = (RecyclerView) bindings[1];
    mDirtyFlags = -1L;
    ((RelativeLayout) bindings[0]).setTag(null);
    this.recyclerView.setTag(null);
    S(root);
    synchronized (this) {
      // 0x4 is within the 0x7 mask H checks, so the first H pass reads the view model and sets
      // whether the list is enabled.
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
    // Only field 0 of local observable 0 marks bit 0x1, which the 0x7 mask in H picks up; every
    // other change returns false.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Copied to a local so one pass sees a single view model even if the field changes during it.
    FullVehicleSkuViewModel viewModel = mViewModel;
    boolean recyclerViewEnabled = false;

    if ((dirtyFlags & 0x7L) != 0) {
      Boolean viewModelConnectionValue = null;
      g1.h viewModelConnectionLiveData;
      if (viewModel != null) {
        // read viewModel.repository.device.connection
        ConnectionState viewModelConnection = viewModel.repository.device.connection;
        viewModelConnectionLiveData = g1.q0_2.a(new ConnectionStateFlow(viewModelConnection));
      } else {
        // Without a view model nothing is observed, and the null Boolean declared above stands in
        // for the value.
        viewModelConnectionLiveData = null;
      }
      T(0, viewModelConnectionLiveData);

      // the list is enabled only while the observed value is not true
      recyclerViewEnabled = !v0.g_2.Q(viewModelConnectionLiveData != null
          ? (Boolean) viewModelConnectionLiveData.d() : viewModelConnectionValue);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      this.recyclerView.setEnabled(recyclerViewEnabled);
    }
  }
}
