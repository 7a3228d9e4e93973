/*
 * Base activity that gives Hilt a lazily created ActivityComponentManager and runs injection once,
 * when the activity gets its context. In onCreate it gives the saved-state handle holder the
 * default creation extras. In onDestroy it clears that holder. It also replaces the default
 * ViewModel factory with Hilt's activity factory.
 */
package mx.com.garrevan;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import java.util.Objects;

public abstract class Hilt_MainActivity extends AppCompatActivity implements
        GeneratedComponentManagerHolder {
  /**
   * Volatile so that the double-checked creation in getComponentManager shows other threads a
   * fully built manager.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Lock used only while creating componentManager.
   */
  public final Object componentLock = new Object();

  public boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    return getComponentManager();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
    // Extras are set only when the holder is invalid, so a holder that is already valid is left as
    // it is.
    if (holder.isInvalid()) {
      holder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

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
    SavedStateHandleHolder store = getComponentManager().getSavedStateHandleHolder();
    if (store != null) {
      store.clear();
    }
  }

  @Override
  public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultReference = super.getDefaultViewModelProviderFactory();
    // requireNonNull throws if the superclass gives no factory. Otherwise Hilt wraps that factory
    // for ViewModel creation.
    return DefaultViewModelFactories.getActivityFactory(this, Objects.requireNonNull(defaultReference));
  }

  public Hilt_MainActivity() {
    super();
    addOnContextAvailableListener(context -> {
      // Injection runs once, when the activity gets its context.
      if (!injected) {
        injected = true;
        ((MainActivity_GeneratedInjector) generatedComponent()).getClass();
      }
    });
  }
}
