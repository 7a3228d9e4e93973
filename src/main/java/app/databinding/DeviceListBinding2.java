/*
 * Enables or disables a RecyclerView from a boolean flow in the view model's billing data source.
 * setViewModel and LiveData change notices set bits in mDirtyFlags and schedule a rebind.
 * executeBindings then takes and clears those bits under the lock, turns the flow into LiveData,
 * registers it in observable slot 0 and sets the list's enabled state from its current value. The
 * LiveData is only observed while a lifecycle owner is set on the binding.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.FlowLiveDataConversions;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.billing.BasicVehicleSkuViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DeviceListBinding2 extends ViewDataBinding {
  public BasicVehicleSkuViewModel mViewModel;

  public final RecyclerView recyclerView;

  /**
   * Bit 0x1 means the observed LiveData emitted, 0x2 means the view model was replaced and 0x4
   * means a full rebind was asked for. Any of them falls in the 0x7 mask that executeBindings
   * tests.
   */
  public long mDirtyFlags;

  public DeviceListBinding2(View root) {
    this(root, mapBindings(null, root, 2, null, null));
  }

  private DeviceListBinding2(View root, Object[] bindings) {
    // One observable slot is reserved; executeBindings fills it with the LiveData.
    super(null, root, 1);
    this.recyclerView = (RecyclerView) bindings[1];
    mDirtyFlags = -1L;
    ((RelativeLayout) bindings[0]).setTag(null);
    this.recyclerView.setTag(null);
    setRootTag(root);
    synchronized (this) {
      // Only the full-rebind bit is left, so the first pass runs and sets the enabled state even
      // before a view model is supplied.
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
    // Slot 0 with field id 0 means the registered LiveData emitted. Returning true makes the
    // framework schedule a rebind for the bit just set.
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
      // Flags are read and cleared together under the lock. A change that arrives during the pass
      // then sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BasicVehicleSkuViewModel viewModel = mViewModel;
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
      // Registering in slot 0 replaces whatever LiveData was held there. Without a view model,
      // null is passed and observation stops.
      updateLiveDataRegistration(0, viewModelConnectionLiveData);

      // the list is enabled only while the observed value is not true
      recyclerViewEnabled = !safeUnbox(viewModelConnectionLiveData != null
          ? (Boolean) viewModelConnectionLiveData.getValue() : viewModelConnectionValue);
    }
    // Example: with no view model the value is null, safeUnbox turns it into false and the list is
    // enabled. A LiveData that has emitted true disables it, and one that has not emitted yet also
    // yields null and leaves the list enabled.
    if ((dirtyFlags & 0x7L) != 0) {
      this.recyclerView.setEnabled(recyclerViewEnabled);
    }
  }

	/** Sets the menu's view model; the list is disabled while a purchase flow is open. */
	public void setViewModel(BasicVehicleSkuViewModel viewModel) {
		// Bit 0x2 makes the next pass read the flow from this model instead of the previous one.
		mViewModel = viewModel;
		synchronized (this) {
			mDirtyFlags |= 0x2L;
		}
		requestRebind();
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		// Always returns false, so no variable is accepted through the generic setter; the view
		// model only comes in through setViewModel.
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// Assigning drops any other pending bits. That loses nothing, because 0x4 alone
			// already makes every step in executeBindings run.
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}
}
