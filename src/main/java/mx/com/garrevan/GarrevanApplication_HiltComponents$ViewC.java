package mx.com.garrevan;

/**
 * This carries only z5.a_2, and no view injectors are listed.
 */
public abstract class GarrevanApplication_HiltComponents$ViewC implements
    dagger.hilt.android.components.ViewComponent,
    dagger.hilt.internal.GeneratedComponent {
}
