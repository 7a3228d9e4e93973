package mx.com.garrevan;

import dagger.hilt.android.internal.lifecycle.d_2;
import inject.CachedProviders;
import inject.ValueProvider;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl extends GarrevanApplication_HiltComponents$ActivityRetainedC {
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl = this;

  public final ValueProvider lifecycleProvider;

  public DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl(
      DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl) {
    this.singletonCImpl = singletonCImpl;
    // Created once in the constructor; getSavedStateHandleHolder always reads through this same
    // provider.
    this.lifecycleProvider = CachedProviders.of(new LifecycleProvider());
  }

  @Override
  public final ActivityCBuilder getActivityComponentBuilder() {
    // A new builder per call, sharing this retained component.
    return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
  }

  @Override
  public final d_2 getSavedStateHandleHolder() {
    // The cast fails at runtime if the provider yields anything other than d_2.
    return (d_2) lifecycleProvider.get();
  }
}
