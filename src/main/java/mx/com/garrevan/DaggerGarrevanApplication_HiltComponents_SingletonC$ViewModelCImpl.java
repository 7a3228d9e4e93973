/*
 * Supplies view models through three ViewModelInstanceProvider fields, one for each view model
 * class, which getHiltViewModelMap exposes. No assisted factories are offered. The constructor
 * builds the providers with this component and the singleton component.
 */
package mx.com.garrevan;

import androidx.lifecycle.ViewModel;
import app.billing.AllVariablesAvailabilityViewModel;
import app.billing.KeysViewModel;
import app.billing.SearchDtcDescriptionViewModel;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Provider;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ViewModelCImpl extends GarrevanApplication_HiltComponents$ViewModelC {
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  public final ViewModelInstanceProvider detailsViewModelProvider;

  public final ViewModelInstanceProvider mainViewModelProvider;

  public final ViewModelInstanceProvider scanViewModelProvider;

  public DaggerGarrevanApplication_HiltComponents_SingletonC$ViewModelCImpl(
      DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl) {
    // Assigned before the providers are built, because each provider receives this partly
    // constructed component.
    this.singletonCImpl = singletonCImpl;
    // The integer is the only thing that tells the three providers apart.
    this.detailsViewModelProvider = new ViewModelInstanceProvider(singletonCImpl, this, 0);
    this.mainViewModelProvider = new ViewModelInstanceProvider(singletonCImpl, this, 1);
    this.scanViewModelProvider = new ViewModelInstanceProvider(singletonCImpl, this, 2);
  }

  @Override
  public final Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
    // Builds a new map on each call, with the same keys in the same order as the activity's
    // getViewModelKeys.
    Map<Class<?>, Provider<ViewModel>> map = new LinkedHashMap<>();
    map.put(SearchDtcDescriptionViewModel.class, detailsViewModelProvider);
    map.put(AllVariablesAvailabilityViewModel.class, mainViewModelProvider);
    map.put(KeysViewModel.class, scanViewModelProvider);
    return map;
  }

  @Override
  public final Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    // Always returns an immutable empty map, so no class has an assisted entry.
    return Collections.emptyMap();
  }
}
