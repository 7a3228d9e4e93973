/*
 * Abstract activity-level component type that joins Hilt's ActivityComponent with entry points for
 * the default view-model factories, the view-model factory creator, and the fragment and view
 * component builders. It also carries MainActivity's injector and declares no members of its own.
 */
package mx.com.garrevan;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class GarrevanApplication_HiltComponents$ActivityC implements
    dagger.hilt.android.components.ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent,
    MainActivity_GeneratedInjector {
}
