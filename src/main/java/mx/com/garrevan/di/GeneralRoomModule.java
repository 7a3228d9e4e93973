/*
 * Holds one eagerly created shared instance; the private constructor prevents creating any other.
 */
package mx.com.garrevan.di;

public final class GeneralRoomModule {

  public final static GeneralRoomModule instance = new GeneralRoomModule();

  private GeneralRoomModule() {}

}
