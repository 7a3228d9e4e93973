/*
 * Abstract holder for a button, a progress bar and a text view that a binding subclass sets once
 * through the constructor; ViewDataBinding gets no binding component and zero observed local
 * fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class ActionBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final Button button;
    public final ProgressBar progressBar;
    public final TextView textView;
  public ActionBaseBinding(View _root
        , Button button, ProgressBar progressBar, TextView textView) {
      super(null, _root, 0);
          this.button = button;
          this.progressBar = progressBar;
          this.textView = textView;
  }
}
