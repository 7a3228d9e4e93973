package mx.com.garrevan;

/**
 * This carries only GeneratedComponent, with nothing view-with-fragment specific listed.
 */
public abstract class GarrevanApplication_HiltComponents$ViewWithFragmentC implements
    dagger.hilt.android.components.ViewWithFragmentComponent,
    dagger.hilt.internal.GeneratedComponent {
}
