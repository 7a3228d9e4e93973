/*
 * Creates one of the three vehicle SKU view models for ViewModelProvider and gives each the same
 * InAppRepository. The type fixed at construction decides which one: 0 gives VehicleSkuViewModel,
 * 1 gives BasicVehicleSkuViewModel, and any other value gives FullVehicleSkuViewModel.
 */
package app.billing;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import inapp.InAppRepository;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final int type;
    public final InAppRepository repository;

    /**
     * Every branch runs the same null check and store, so type only matters later in create.
     */
    public ViewModelFactory(InAppRepository innAppRepository,int type) {
        this.type = type;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(innAppRepository, "innAppRepository");
                this.repository = innAppRepository;
                break;
            case 1:
                Intrinsics.checkNotNullParameter(innAppRepository, "innAppRepository");
                this.repository = innAppRepository;
                break;
            default:
                Intrinsics.checkNotNullParameter(innAppRepository, "innAppRepository");
                this.repository = innAppRepository;
                break;
        }
    }

    @Override
    public final ViewModel create(Class modelClass) {
        switch (type) {
            case 0:
                // isAssignableFrom is true when the requested class is the view model's class or a
                // supertype such as ViewModel. A type 0 factory asked for BasicVehicleSkuViewModel
                // throws IllegalArgumentException.
                if (modelClass.isAssignableFrom(VehicleSkuViewModel.class)) {
                    return new VehicleSkuViewModel(this.repository);
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
            case 1:
                if (modelClass.isAssignableFrom(BasicVehicleSkuViewModel.class)) {
                    return new BasicVehicleSkuViewModel(this.repository);
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
            default:
                if (modelClass.isAssignableFrom(FullVehicleSkuViewModel.class)) {
                    return new FullVehicleSkuViewModel(this.repository);
                }
                throw new IllegalArgumentException("Unknown ViewModel class");
        }
    }

}
