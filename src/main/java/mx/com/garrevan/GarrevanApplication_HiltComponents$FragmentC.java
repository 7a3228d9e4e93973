package mx.com.garrevan;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$FragmentEntryPoint;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import mx.com.garrevan.ui.BinaryReadTestFragment_GeneratedInjector;

/**
 * This is the fragment-level contract. Each _GeneratedInjector listed here joins the component
 * alongside the Hilt view-model and view entry points.
 */
public abstract class GarrevanApplication_HiltComponents$FragmentC implements
    x5.c_2,
    DefaultViewModelFactories$FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
    z5.a_2,
    RestablecimientoCtrlVelRalFragment_GeneratedInjector,
    RestablecimientoEcmFragment_GeneratedInjector,
    RestablecimientoRieFragment_GeneratedInjector,
    BinaryReadTestFragment_GeneratedInjector {
}
