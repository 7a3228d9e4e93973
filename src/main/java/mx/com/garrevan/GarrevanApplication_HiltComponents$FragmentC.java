/*
 * Abstract fragment-level component type combining Hilt's FragmentComponent with the default
 * view-model factory and view-with-fragment builder entry points. It also lists the empty injector
 * interfaces of three Restablecimiento fragments and BinaryReadTestFragment, and declares no
 * members.
 */
package mx.com.garrevan;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import mx.com.garrevan.ui.BinaryReadTestFragment_GeneratedInjector;

public abstract class GarrevanApplication_HiltComponents$FragmentC implements
    dagger.hilt.android.components.FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
    dagger.hilt.internal.GeneratedComponent,
    RestablecimientoCtrlVelRalFragment_GeneratedInjector,
    RestablecimientoEcmFragment_GeneratedInjector,
    RestablecimientoRieFragment_GeneratedInjector,
    BinaryReadTestFragment_GeneratedInjector {
}
