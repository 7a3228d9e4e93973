/*
 * Empty service component that adds nothing beyond its parent class.
 */
package mx.com.garrevan;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ServiceCImpl extends GarrevanApplication_HiltComponents$ServiceC {
}
