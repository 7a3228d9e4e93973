package mx.com.garrevan;

import collect.BaseCollection;
import collect.RegularSet;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import inject.CachedProviders;
import inject.ValueProvider;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl extends GarrevanApplication_HiltComponents$SingletonC {
  public final ApplicationContextModule applicationContextModule;

  public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = this;

  public final ValueProvider provider;

  public final ValueProvider provider2;

  public final ValueProvider provider3;

  public final ValueProvider provider4;

  public final ValueProvider provider5;

  public final ValueProvider provider6;

  public final ValueProvider provider7;

  public DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl(
      ApplicationContextModule applicationContextModuleParam) {
    // singletonCImpl is set by its field initializer before this body runs, so every provider
    // below gets a non-null reference.
    this.applicationContextModule = applicationContextModuleParam;
    // Field order does not follow index order (1, 0, 3, 2, 6, 5, 4); keep each field paired with
    // its index when editing.
    this.provider = CachedProviders.of(new SingletonProvider(singletonCImpl, 1));
    this.provider2 = CachedProviders.of(new SingletonProvider(singletonCImpl, 0));
    this.provider3 = CachedProviders.of(new SingletonProvider(singletonCImpl, 3));
    this.provider4 = CachedProviders.of(new SingletonProvider(singletonCImpl, 2));
    this.provider5 = CachedProviders.of(new SingletonProvider(singletonCImpl, 6));
    this.provider6 = CachedProviders.of(new SingletonProvider(singletonCImpl, 5));
    this.provider7 = CachedProviders.of(new SingletonProvider(singletonCImpl, 4));
  }

  @Override
  public final RegularSet getDisableFragmentGetContextFix() {
    // Static read forces the collection classes to be initialized first.
    int flags = BaseCollection.FLAGS;
    // Always the shared empty set, so no entries are ever reported here.
    return RegularSet.EMPTY;
  }

  @Override
  public final ActivityRetainedCBuilder getActivityRetainedComponentBuilder() {
    // A new builder per call, bound to this singleton component.
    return new ActivityRetainedCBuilder(singletonCImpl);
  }
}
