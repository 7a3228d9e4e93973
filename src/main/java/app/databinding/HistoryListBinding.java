package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.VehicleSkuViewModel;
import app.connection.ConnectionState;
import app.connection.ConnectionStateFlow;

public final class HistoryListBinding extends v0.g_2 {
  public VehicleSkuViewModel mViewModel;

  public final RecyclerView recyclerView;

  public long mDirtyFlags;

  public HistoryListBinding(View root) {
    this(root, v0.g_2.M(root, 2, null));
  }

  private HistoryListBinding(View root, Object[] bindings) {
    super(null, root, 1);
    this.recyclerView = (RecyclerView) bindings[1];
    mDirtyFlags = -1L;
    this.recyclerView.setTag(null);
    ((RelativeLayout) bindings[0]).setTag(null);
    S(root);
    synchronized (this) {
      // Because 0x4 is part of the 0x7 mask in H, the first H pass computes the enabled state from
      // the view model.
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
    // Bit 0x1 is set only for field 0 of local observable 0, and it falls within the 0x7 mask H
    // tests; other ids return false.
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
    // Taken into a local once, so the null check and the reads below use the same view model.
    VehicleSkuViewModel viewModel = mViewModel;
    boolean recyclerViewEnabled = false;

    if ((dirtyFlags & 0x7L) != 0) {
      Boolean viewModelConnectionValue = null;
      g1.h viewModelConnectionLiveData;
      if (viewModel != null) {
        // read viewModel.repository.device.connection
        ConnectionState viewModelConnection = viewModel.repository.device.connection;
        viewModelConnectionLiveData = g1.q0_2.a(new ConnectionStateFlow(viewModelConnection));
      } else {
        // A missing view model leaves the slot null, so the null Boolean above becomes the value
        // used below.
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
