/*
 * Acts as the root of the graph: it holds the application context module and seven singleton-level
 * providers, and builds retained components and empty service components. Each provider is a
 * SingletonProvider that receives this component and an integer, wrapped by ScopedProvider.of, and
 * the integer is all that tells the providers apart.
 */
package mx.com.garrevan;

import app.inject.ScopedProvider;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import java.util.Collections;
import java.util.Set;
import javax.inject.Provider;

final class DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl extends GarrevanApplication_HiltComponents$SingletonC {
  public final ApplicationContextModule applicationContextModule;

  /**
   * The field initializer runs before the constructor body, so this reference is already set when
   * the providers below receive it.
   */
  public final DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl singletonCImpl = this;

  public final Provider genericDtcsDatabaseProvider;

  public final Provider provideDtcDaoProvider;

  public final Provider availableVariablesDatabaseProvider;

  public final Provider provideVariableDaoProvider;

  public final Provider matizDataSourceProvider;

  public final Provider matizRepositoryProvider;

  public final Provider provideKeysUseCaseProvider;

  public DaggerGarrevanApplication_HiltComponents_SingletonC$SingletonCImpl(
      ApplicationContextModule applicationContextModuleParam) {
    // The module is stored first, and it is the only input that comes from outside the component.
    this.applicationContextModule = applicationContextModuleParam;
    // The integers do not follow field order, so each field keeps whatever provider its own
    // integer yields. Changing one number changes what only that field supplies.
    this.genericDtcsDatabaseProvider = ScopedProvider.of(new SingletonProvider(singletonCImpl, 1));
    this.provideDtcDaoProvider = ScopedProvider.of(new SingletonProvider(singletonCImpl, 0));
    this.availableVariablesDatabaseProvider = ScopedProvider.of(new SingletonProvider(singletonCImpl, 3));
    this.provideVariableDaoProvider = ScopedProvider.of(new SingletonProvider(singletonCImpl, 2));
    this.matizDataSourceProvider = ScopedProvider.of(new SingletonProvider(singletonCImpl, 6));
    this.matizRepositoryProvider = ScopedProvider.of(new SingletonProvider(singletonCImpl, 5));
    this.provideKeysUseCaseProvider = ScopedProvider.of(new SingletonProvider(singletonCImpl, 4));
  }

  @Override
  public final Set<Boolean> getDisableFragmentGetContextFix() {
    // Returns an immutable empty set on every call.
    return Collections.emptySet();
  }

  @Override
  public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
    // Builds a new retained component builder on each call, and every one of them shares this
    // singleton component.
    return new ActivityRetainedComponentBuilder(singletonCImpl);
  }

  @Override
  public final ServiceComponentBuilder serviceComponentBuilder() {
    // No service of the app is a Hilt entry point, so the component it builds carries nothing.
    return new ServiceComponentBuilder() {
      @Override
      public ServiceComponentBuilder service(android.app.Service service) {
        // Ignores the service and returns itself so calls can be chained.
        return this;
      }

      @Override
      public dagger.hilt.android.components.ServiceComponent build() {
        return new DaggerGarrevanApplication_HiltComponents_SingletonC$ServiceCImpl();
      }
    };
  }
}
