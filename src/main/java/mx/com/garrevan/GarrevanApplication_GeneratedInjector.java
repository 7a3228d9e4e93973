/*
 * Empty marker interface with no methods; the SingletonC component class implements it.
 */
package mx.com.garrevan;

public interface GarrevanApplication_GeneratedInjector {

}
