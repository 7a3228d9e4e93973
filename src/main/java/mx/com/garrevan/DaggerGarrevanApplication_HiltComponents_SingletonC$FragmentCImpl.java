/*
 * Gives a fragment the same view model factory as its host activity, along with a view builder
 * that yields an empty component.
 */
package mx.com.garrevan;

import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$FragmentCImpl extends GarrevanApplication_HiltComponents$FragmentC {
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl;

  /**
   * Only the activity component is kept, because every lookup here goes through the activity. The
   * singleton and retained components are accepted but not stored.
   */
  public DaggerGarrevanApplication_HiltComponents_SingletonC$FragmentCImpl(
      DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl,
      DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl) {
    this.activityCImpl = activityCImpl;
  }

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Delegates to the activity, so the fragment sees the same three view model keys and gets a
    // new factory on each call.
    return activityCImpl.getHiltInternalFactoryFactory();
  }

  @Override
  public final ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
    // No view of the app is a Hilt entry point.
    return new ViewWithFragmentComponentBuilder() {
      @Override
      public ViewWithFragmentComponentBuilder view(android.view.View view) {
        // Ignores the view and returns itself so calls can be chained.
        return this;
      }

      @Override
      public dagger.hilt.android.components.ViewWithFragmentComponent build() {
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$ViewWithFragmentCImpl();
      }
    };
  }
}
