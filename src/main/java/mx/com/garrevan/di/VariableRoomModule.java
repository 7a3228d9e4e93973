/*
 * One shared instance, created when the class loads; the private constructor allows no others.
 */
package mx.com.garrevan.di;

public final class VariableRoomModule {

    public final static VariableRoomModule instance = new VariableRoomModule();

    private VariableRoomModule() {}

}
