package mx.com.garrevan;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory$ViewModelFactoriesEntryPoint;

/**
 * This adds only the view-model factories entry point to z5.a_2.
 */
public abstract class GarrevanApplication_HiltComponents$ViewModelC implements
    HiltViewModelFactory$ViewModelFactoriesEntryPoint,
    z5.a_2 {
}
