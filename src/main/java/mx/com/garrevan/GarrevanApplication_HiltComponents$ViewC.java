package mx.com.garrevan;

/**
 * This carries only z5.a_2, and no view injectors are listed.
 */
public abstract class GarrevanApplication_HiltComponents$ViewC implements
    z5.a_2 {
}
