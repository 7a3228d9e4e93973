package mx.com.garrevan;

import collect.ImmutableEntries;
import factory.ViewModelFactoryHolder;
import inject.KeyMap;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl extends GarrevanApplication_HiltComponents$ActivityC {
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  /**
   * Self-reference so child builders can be handed this component the same way as the parent
   * references.
   */
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl = this;

  public DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl(
      DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public final ChildComponentBuilder getFragmentComponentBuilder() {
    // Builds a new builder on every call, bound to this activity component and its parents.
    return new ChildComponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
  }

  @Override
  public final ViewModelFactoryHolder getHiltViewModelFactory() {
    // A new holder and map are built on each call; FragmentCImpl relies on this method, so changes
    // reach fragments too.
    return new ViewModelFactoryHolder(9, new KeyMap(ImmutableEntries.of(Boolean.TRUE, Boolean.TRUE, Boolean.TRUE)), new ChildComponentBuilder(singletonCImpl, activityRetainedCImpl));
  }
}
