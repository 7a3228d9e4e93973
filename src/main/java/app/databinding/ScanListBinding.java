/*
 * Enables or disables a RecyclerView from a boolean flow in the view model's billing data source.
 * setViewModel and LiveData emissions set dirty bits and schedule a rebind. executeBindings reads
 * and clears the bits under the lock, turns the flow into LiveData, registers it in observable
 * slot 0 and sets the list's enabled state from the value now held. Emissions are only observed
 * while a lifecycle owner is set on the binding.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.FullVehicleSkuViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ScanListBinding extends ViewDataBinding {
  public FullVehicleSkuViewModel mViewModel;

  public final RecyclerView recyclerView;

  /**
   * Bit 0x1 means the LiveData emitted, 0x2 means the view model changed and 0x4 means a full
   * rebind. Any of them falls in the 0x7 mask.
   */
  public long mDirtyFlags;

  public ScanListBinding(View root) {
    this(root, mapBindings(null, root, 2, null, null));
  }

  private ScanListBinding(View root, Object[] bindings) {
    // Reserves one observable slot for the converted flow.
    super(null, root, 1);
    this.recyclerView = (RecyclerView) bindings[1];
    mDirtyFlags = -1L;
    ((RelativeLayout) bindings[0]).setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    synchronized (this) {
      // The full-rebind bit alone is enough for the first pass to set the list's state, even with
      // no view model yet.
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
    // Slot 0 with field id 0 is the registered LiveData's emission. Returning true makes the
    // framework schedule the pass that reads the new value.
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
      // Reading and clearing in one locked step keeps a concurrent change from being lost; it sets
      // new bits and causes another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FullVehicleSkuViewModel viewModel = mViewModel;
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
      // Replaces whatever LiveData slot 0 held before. A null view model passes null and ends
      // observation.
      updateLiveDataRegistration(0, viewModelConnectionLiveData);

      // the list is enabled only while the observed value is not true
      recyclerViewEnabled = !safeUnbox(viewModelConnectionLiveData != null
          ? (Boolean) viewModelConnectionLiveData.getValue() : viewModelConnectionValue);
    }
    // Example: with no emission yet the value is null, safeUnbox gives false and the list is
    // enabled; once true is emitted the next pass disables it.
    if ((dirtyFlags & 0x7L) != 0) {
      this.recyclerView.setEnabled(recyclerViewEnabled);
    }
  }

	/** Sets the menu's view model; the list is disabled while a purchase flow is open. */
	public void setViewModel(FullVehicleSkuViewModel viewModel) {
		mViewModel = viewModel;
		synchronized (this) {
			// Bit 0x2 makes the next pass convert and observe this model's flow instead of the
			// previous one.
			mDirtyFlags |= 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Returns false for every id; the view model only arrives through setViewModel.
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigning 0x4 replaces other pending bits without loss, since it alone triggers both
			// steps of executeBindings.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}
}
