/*
 * Empty view component that declares no members of its own.
 */
package mx.com.garrevan;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ViewCImpl extends GarrevanApplication_HiltComponents$ViewC {
}
