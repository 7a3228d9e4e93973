/*
 * Supplies a new Hilt retained-lifecycle object on every get call.
 */
package mx.com.garrevan;

public final class ViewModelFactory implements app.inject.ScopedSupplier {
   @Override
   public final Object get() {
      return new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
   }
}
