/*
 * Declares an empty interface with no methods or constants.
 */
package mx.com.garrevan;

public interface MainActivity_GeneratedInjector {

}
