/*
 * Injector interface with no methods, one of FragmentC's listed supertypes.
 */
package mx.com.garrevan;

public interface RestablecimientoRieFragment_GeneratedInjector {

}
