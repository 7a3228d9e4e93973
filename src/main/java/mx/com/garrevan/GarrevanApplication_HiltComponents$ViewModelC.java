package mx.com.garrevan;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

/**
 * This adds only the view-model factories entry point to GeneratedComponent.
 */
public abstract class GarrevanApplication_HiltComponents$ViewModelC implements
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    dagger.hilt.android.components.ViewModelComponent,
    dagger.hilt.internal.GeneratedComponent {
}
