package mx.com.garrevan;

/**
 * This carries only z5.a_2, and no service injectors are listed.
 */
public abstract class GarrevanApplication_HiltComponents$ServiceC implements
    z5.a_2 {
}
