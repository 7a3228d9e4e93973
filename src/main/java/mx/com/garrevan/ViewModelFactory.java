package mx.com.garrevan;

/**
 * Each call to get returns a new instance; nothing is cached.
 */
public final class ViewModelFactory implements a6.c_2 {
   @Override
   public final Object get() {
      return new dagger.hilt.android.internal.lifecycle.d_2();
   }
}
