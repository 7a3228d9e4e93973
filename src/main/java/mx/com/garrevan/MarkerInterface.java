/*
 * Declares no methods or constants; implementing it adds no behaviour.
 */
package mx.com.garrevan;

public interface MarkerInterface {
}
