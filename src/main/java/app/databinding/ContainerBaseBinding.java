package app.databinding;

import android.view.View;

/**
 * Holds no view fields. The three arguments pass to v0.g_2 unchanged.
 */
public abstract class ContainerBaseBinding extends v0.g_2 {
  public ContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
      super(_bindingComponent, _root, _localFieldCount);
  }
}
