/*
 * Enables or disables a RecyclerView from a boolean flow found through the public mViewModel
 * field. executeBindings takes and clears the dirty bits under the lock, converts the flow to
 * LiveData, registers it in observable slot 0 and sets the list's enabled state from the current
 * value. Emissions reach onFieldChange, which marks bit 0x1 and asks for another pass. mViewModel
 * has no setter here, so code that assigns it must call invalidateAll for the list to pick it up.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.VehicleSkuViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class HistoryListBinding extends ViewDataBinding {
  public VehicleSkuViewModel mViewModel;

  public final RecyclerView recyclerView;

  /**
   * Bit 0x1 means the LiveData emitted and 0x4 means a full rebind was asked for; 0x2 falls inside
   * the 0x7 mask too.
   */
  public long mDirtyFlags;

  public HistoryListBinding(View root) {
    this(root, mapBindings(null, root, 2, null, null));
  }

  private HistoryListBinding(View root, Object[] bindings) {
    // Reserves one observable slot for the LiveData registered in executeBindings.
    super(null, root, 1);
    this.recyclerView = (RecyclerView) bindings[1];
    mDirtyFlags = -1L;
    this.recyclerView.setTag(null);
    ((RelativeLayout) bindings[0]).setTag(null);
    setRootTag(root);
    synchronized (this) {
      // The constructor's pass starts with the full-rebind bit alone. Without a view model by
      // then, the list is enabled and nothing is observed.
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
    // A notice from slot 0 with field id 0 comes from the registered LiveData. Returning true
    // makes the framework schedule the rebind for the bit set here.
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
      // The read and the reset happen under one lock, so a change posted during the pass sets new
      // bits and causes a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    VehicleSkuViewModel viewModel = mViewModel;
    boolean recyclerViewEnabled = false;

    if ((dirtyFlags & 0x7L) != 0) {
      Boolean viewModelConnectionValue = null;
      LiveData viewModelConnectionLiveData;
      if (viewModel != null) {
        // read viewModel.repository.device.connection
        // (that is the billing data source's billingFlowInProcess)
        MutableStateFlow<Boolean> viewModelConnection = viewModel.repository.dataSource.getBillingFlowInProcess();
        viewModelConnectionLiveData = FlowLiveDataConversions.asLiveData(viewModelConnection);
      } else {
        viewModelConnectionLiveData = null;
      }
      // Each pass replaces the LiveData held in slot 0. A null here stops observation until a view
      // model is present again.
      updateLiveDataRegistration(0, viewModelConnectionLiveData);

      // the list is enabled only while the observed value is not true
      recyclerViewEnabled = !safeUnbox(viewModelConnectionLiveData != null
          ? (Boolean) viewModelConnectionLiveData.getValue() : viewModelConnectionValue);
    }
    // Example: an emitted false or a null value gives enabled = !false = true, while an emitted
    // true sets the list disabled.
    if ((dirtyFlags & 0x7L) != 0) {
      this.recyclerView.setEnabled(recyclerViewEnabled);
    }
  }

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns false for every id, so a layout variable set through the generic setter is
		// ignored.
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Any non-zero value inside the 0x7 mask forces the enabled state to be recomputed;
			// 0x4 is the full-rebind bit.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}
}
