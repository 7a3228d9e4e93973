package mx.com.garrevan;

/**
 * This carries only GeneratedComponent, and no service injectors are listed.
 */
public abstract class GarrevanApplication_HiltComponents$ServiceC implements
    dagger.hilt.android.components.ServiceComponent,
    dagger.hilt.internal.GeneratedComponent {
}
