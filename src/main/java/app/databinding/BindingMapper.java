package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Gives mx.com.garrevan.DataBinderMapperImpl, which builds a few bindings itself, access to
 * ViewDataBinding's protected view lookup. Never instantiated.
 */
public abstract class BindingMapper extends ViewDataBinding {
  private BindingMapper() {
    super(null, null, 0);
  }

  public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
    return ViewDataBinding.mapBindings(null, root, numBindings, null, viewsWithIds);
  }
}
