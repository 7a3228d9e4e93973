package mx.com.garrevan;

/**
 * This carries only GeneratedComponent, and no view injectors are listed.
 */
public abstract class GarrevanApplication_HiltComponents$ViewC implements
    dagger.hilt.android.components.ViewComponent,
    dagger.hilt.internal.GeneratedComponent {
}
