package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;

/**
 * Holds no view fields. The three arguments pass to ViewDataBinding unchanged.
 */
public abstract class ContainerBaseBinding extends ViewDataBinding {
  public ContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
      super(_bindingComponent, _root, _localFieldCount);
  }
}
