package mx.com.garrevan;

/**
 * This carries only z5.a_2, and no service injectors are listed.
 */
public abstract class GarrevanApplication_HiltComponents$ServiceC implements
    dagger.hilt.android.components.ServiceComponent,
    dagger.hilt.internal.GeneratedComponent {
}
