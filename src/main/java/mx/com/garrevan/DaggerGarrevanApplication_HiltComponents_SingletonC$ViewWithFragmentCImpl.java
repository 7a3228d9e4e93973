/*
 * Empty view component for fragment views, with no members of its own.
 */
package mx.com.garrevan;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ViewWithFragmentCImpl extends GarrevanApplication_HiltComponents$ViewWithFragmentC {
}
