/*
 * Abstract holder for a button and an edit text, both final and set once by the subclass, with no
 * binding component and zero observed fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public abstract class SearchBaseBinding extends ViewDataBinding {
    public final Button button;
    public final EditText editText;
  public SearchBaseBinding(View _root
        , Button button, EditText editText) {
      super(null, _root, 0);
          this.button = button;
          this.editText = editText;
  }
}
