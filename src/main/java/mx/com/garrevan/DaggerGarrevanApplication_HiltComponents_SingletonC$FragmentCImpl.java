package mx.com.garrevan;

import factory.ViewModelFactoryHolder;

/**
 * Keeps only the activity component; the singleton and retained arguments are accepted but not
 * stored.
 */
final class DaggerGarrevanApplication_HiltComponents_SingletonC$FragmentCImpl extends GarrevanApplication_HiltComponents$FragmentC {
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl;

  public DaggerGarrevanApplication_HiltComponents_SingletonC$FragmentCImpl(
      DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl) {
    this.activityCImpl = activityCImpl;
  }

  @Override
  public final ViewModelFactoryHolder getViewComponentBuilder() {
    // Delegates to the activity component, so a fragment gets the same factory setup as its
    // activity, rebuilt per call.
    return activityCImpl.getHiltViewModelFactory();
  }
}
