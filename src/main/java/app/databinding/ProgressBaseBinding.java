/*
 * Abstract holder for a button, a text view and a progress bar, each final and set once by the
 * subclass constructor; ViewDataBinding gets no binding component and zero observed local fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ProgressBaseBinding extends ViewDataBinding {
    public final Button button;
    public final TextView textView;
    public final ProgressBar progressBar;
  public ProgressBaseBinding(View _root
        , Button button, ProgressBar progressBar, TextView textView) {
      super(null, _root, 0);
          this.button = button;
          this.textView = textView;
          this.progressBar = progressBar;
  }
}
