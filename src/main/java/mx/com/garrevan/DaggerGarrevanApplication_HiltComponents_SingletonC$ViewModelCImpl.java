package mx.com.garrevan;

import collect.ImmutableEntries;
import inject.KeyMap;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ViewModelCImpl extends GarrevanApplication_HiltComponents$ViewModelC {
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  public final SwitchingProvider detailsViewModelProvider;

  public final SwitchingProvider mainViewModelProvider;

  public final SwitchingProvider scanViewModelProvider;

  /**
   * The retained component is accepted but not stored.
   */
  public DaggerGarrevanApplication_HiltComponents_SingletonC$ViewModelCImpl(
      DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    // Indices 0, 1, 2 stay paired with details, main and scan; getHiltViewModelMap lists them in
    // that same order.
    this.detailsViewModelProvider = new SwitchingProvider(singletonCImpl, this, 0);
    this.mainViewModelProvider = new SwitchingProvider(singletonCImpl, this, 1);
    this.scanViewModelProvider = new SwitchingProvider(singletonCImpl, this, 2);
  }

  @Override
  public final KeyMap getHiltViewModelMap() {
    // A new map on each call, over the same three providers made in the constructor.
    return new KeyMap(ImmutableEntries.of(detailsViewModelProvider, mainViewModelProvider, scanViewModelProvider));
  }
}
