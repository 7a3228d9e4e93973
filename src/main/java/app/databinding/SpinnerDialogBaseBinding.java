/*
 * Abstract holder for three buttons and a spinner, each final and set once by the subclass
 * constructor in parameter order; ViewDataBinding gets no binding component and zero observed
 * local fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

public abstract class SpinnerDialogBaseBinding extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final Spinner spinner;
  public SpinnerDialogBaseBinding(View _root
        , Button firstButton, Button secondButton, Button thirdButton, Spinner spinner) {
      super(null, _root, 0);
          this.firstButton = firstButton;
          this.secondButton = secondButton;
          this.thirdButton = thirdButton;
          this.spinner = spinner;
  }
}
