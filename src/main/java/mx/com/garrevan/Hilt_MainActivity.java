package mx.com.garrevan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories$ActivityEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import bluetooth.k_2;

import java.util.Objects;

/**
 * Base activity that lazily creates one ActivityComponentManager and builds its view model factory
 * from it.
 */
public abstract class Hilt_MainActivity extends AppCompatActivity implements
        GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object c() {
    return getComponentManager().c();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The component is set up only after super.onCreate has run.
    getComponentManager().b();
  }

  /**
   * Double-checked locking. The volatile field plus the lock ensure only one manager is ever
   * created and published.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    dagger.hilt.android.internal.managers.d_2 store = getComponentManager().g;
    if (store != null) {
      store.d = null;
    }
  }

  @Override
  public final g1.z0_2 f() {
    g1.z0_2 defaultReference = super.f();
    a2.e_2 components = ((DefaultViewModelFactories$ActivityEntryPoint)
        p1.c_2.i(this, DefaultViewModelFactories$ActivityEntryPoint.class)).a();
    // requireNonNull throws if the default factory from super is null.
    return new dagger.hilt.android.internal.lifecycle.c_2((a6.b_2) components.d, Objects.requireNonNull(defaultReference), (ViewModelBuilder) components.e);
  }

  public Hilt_MainActivity() {
    super();
    m(new k_2(this, 1));
  }
}
