/*
 * Holds the singleton component plus one lifecycle provider for an activity-retained scope, and
 * creates activity component builders that share both references.
 */
package mx.com.garrevan;

import app.inject.ScopedProvider;
import dagger.hilt.android.ActivityRetainedLifecycle;
import javax.inject.Provider;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl extends GarrevanApplication_HiltComponents$ActivityRetainedC {
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  /**
   * The field initializer runs before the constructor body, so this reference is already set when
   * activityComponentBuilder passes it on.
   */
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl = this;

  public final Provider lifecycleProvider;

  public DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl(
      DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
    // The provider is built once per retained component, so every activity under it reads the
    // lifecycle through this same provider.
    this.lifecycleProvider = ScopedProvider.of(new ViewModelFactory());
  }

  @Override
  public final ActivityComponentBuilder activityComponentBuilder() {
    return new ActivityComponentBuilder(singletonCImpl, activityRetainedCImpl);
  }

  @Override
  public final ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    // The cast fails at runtime if the provider yields anything other than a retained lifecycle.
    return (ActivityRetainedLifecycle) lifecycleProvider.get();
  }
}
