/*
 * Abstract holder for two buttons and a text view, each final and set once by the subclass
 * constructor; ViewDataBinding gets no binding component and zero observed local fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public abstract class ConfirmBaseBinding extends ViewDataBinding {
    public final Button firstButton;
    public final Button secondButton;
    public final TextView textView;
  public ConfirmBaseBinding(View _root
        , Button firstButton, Button secondButton, TextView textView) {
      super(null, _root, 0);
          this.firstButton = firstButton;
          this.secondButton = secondButton;
          this.textView = textView;
  }
}
