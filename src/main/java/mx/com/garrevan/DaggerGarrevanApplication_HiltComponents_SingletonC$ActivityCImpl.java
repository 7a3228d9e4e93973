/*
 * Serves one activity's share of the dependency graph: it keeps the singleton and retained
 * components it was built from and passes them to builders for fragment and view model components.
 * getHiltInternalFactoryFactory joins the view model key set with a view model component builder,
 * so view model lookups from the activity and from its fragments both start here. Nothing is
 * cached, so each call makes a fresh map, builder or factory.
 */
package mx.com.garrevan;

import app.billing.AllVariablesAvailabilityViewModel;
import app.billing.KeysViewModel;
import app.billing.SearchDtcDescriptionViewModel;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import java.util.LinkedHashMap;
import java.util.Map;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl extends GarrevanApplication_HiltComponents$ActivityC {
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl;

  public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl;

  /**
   * The field initializer runs before the constructor body, so this reference is already set when
   * the builders below pass it along.
   */
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl activityCImpl = this;

  public DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityCImpl(
      DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl,
      DaggerGarrevanApplication_HiltComponents_SingletonC$ActivityRetainedCImpl activityRetainedCImpl) {
    this.singletonCImpl = singletonCImpl;
    this.activityRetainedCImpl = activityRetainedCImpl;
  }

  @Override
  public final FragmentComponentBuilder fragmentComponentBuilder() {
    // Passes all three components, so a fragment component can reach this activity's graph.
    return new HiltSubcomponentBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl).asFragmentComponentBuilder();
  }

  @Override
  public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    // Builds a new factory on each call from a fresh key map and a fresh builder.
    return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), getViewModelComponentBuilder());
  }

  /** The three Hilt view models, in the order of ViewModelCImpl's providers. */
  @Override
  public final Map<Class<?>, Boolean> getViewModelKeys() {
    // LinkedHashMap keeps insertion order, and every value is TRUE, so the keys alone decide the
    // result.
    Map<Class<?>, Boolean> keys = new LinkedHashMap<>();
    keys.put(SearchDtcDescriptionViewModel.class, Boolean.TRUE);
    keys.put(AllVariablesAvailabilityViewModel.class, Boolean.TRUE);
    keys.put(KeysViewModel.class, Boolean.TRUE);
    return keys;
  }

  @Override
  public final ViewModelComponentBuilder getViewModelComponentBuilder() {
    // Unlike the fragment builder, this one leaves out the activity component, so view model
    // components hold only singleton and retained state.
    return new HiltSubcomponentBuilder(singletonCImpl, activityRetainedCImpl).asViewModelComponentBuilder();
  }

  @Override
  public final ViewComponentBuilder viewComponentBuilder() {
    // No view of the app is a Hilt entry point.
    return new ViewComponentBuilder() {
      @Override
      public ViewComponentBuilder view(android.view.View view) {
        // The view argument is ignored, and the builder returns itself so calls can be chained.
        return this;
      }

      @Override
      public dagger.hilt.android.components.ViewComponent build() {
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$ViewCImpl();
      }
    };
  }
}
