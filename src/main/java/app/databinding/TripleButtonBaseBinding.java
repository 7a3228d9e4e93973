/*
 * Abstract holder for three buttons, each final and set once by the subclass constructor;
 * ViewDataBinding gets no binding component and zero observed local fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;

public abstract class TripleButtonBaseBinding extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
  public TripleButtonBaseBinding(View _root
        , Button firstButton, Button secondButton, Button thirdButton) {
      super(null, _root, 0);
          this.firstButton = firstButton;
          this.secondButton = secondButton;
          this.thirdButton = thirdButton;
  }
}
