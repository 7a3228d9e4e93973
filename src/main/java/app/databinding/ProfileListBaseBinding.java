/*
 * Abstract holder for one final list view set by the subclass, with no binding component and zero
 * observed fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ListView;

public abstract class ProfileListBaseBinding extends ViewDataBinding {
    public final ListView listView;
  public ProfileListBaseBinding(View _root
        , ListView listView) {
      super(null, _root, 0);
          this.listView = listView;
  }
}
