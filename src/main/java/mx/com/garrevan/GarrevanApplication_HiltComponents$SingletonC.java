/*
 * Abstract application-wide component type joining SingletonComponent with the application's
 * injector, the FragmentGetContextFix entry point, and builder entry points for activity-retained
 * and service components; it adds no members itself.
 */
package mx.com.garrevan;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class GarrevanApplication_HiltComponents$SingletonC implements
    GarrevanApplication_GeneratedInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    dagger.hilt.components.SingletonComponent,
    dagger.hilt.internal.GeneratedComponent {
}
