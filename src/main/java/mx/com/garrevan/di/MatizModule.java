/*
 * Exposes a single instance built at class load; the private constructor blocks construction from
 * outside.
 */
package mx.com.garrevan.di;

public final class MatizModule {

    public final static MatizModule instance = new MatizModule();

    private MatizModule() {}

}
