/*
 * Abstract holder for a linear layout and a text view, both final and set once by the subclass
 * constructor, with zero observed fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class InfoBaseBinding extends ViewDataBinding {
    public final LinearLayout layout;
    public final TextView textView;
  public InfoBaseBinding(View _root
        , LinearLayout layout, TextView textView) {
      super(null, _root, 0);
          this.layout = layout;
          this.textView = textView;
  }
}
