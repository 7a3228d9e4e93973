/*
 * Base Application that holds the Hilt application component manager. It requests the singleton
 * component once, in onCreate, before the rest of start-up runs.
 */
package mx.com.garrevan;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_GarrevanApplication extends Application implements
    GeneratedComponentManagerHolder {
  /**
   * The supplier runs only when the manager first needs the component, which receives this
   * application through ApplicationContextModule.
   */
  public final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(new dagger.hilt.android.internal.managers.ComponentSupplier() {
        @Override
        public final Object get() {
          return new DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl(
              new ApplicationContextModule(Hilt_GarrevanApplication.this));
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager.generatedComponent();
  }

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public void onCreate() {
    if (!injected) {
      injected = true;
      ((GarrevanApplication_GeneratedInjector) componentManager.generatedComponent()).getClass();
    }
    super.onCreate();
  }

  /**
   * Keeps onCreate from requesting the component a second time.
   */
  public boolean injected = false;
}
