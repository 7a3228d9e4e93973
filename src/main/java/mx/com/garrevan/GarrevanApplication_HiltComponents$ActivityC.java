package mx.com.garrevan;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$ActivityEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

/**
 * This is the activity-level contract. It joins the Hilt entry points with
 * MainActivity_GeneratedInjector, so that injector's members become part of the component.
 */
public abstract class GarrevanApplication_HiltComponents$ActivityC implements
    x5.a_2,
    DefaultViewModelFactories$ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    z5.a_2,
    MainActivity_GeneratedInjector {
}
