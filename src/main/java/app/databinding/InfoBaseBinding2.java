/*
 * Holds the single info text view for subclasses. No binding component and zero observable slots
 * are passed, so nothing is observed.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

public abstract class InfoBaseBinding2 extends ViewDataBinding {
  public final TextView infoText;

  public InfoBaseBinding2(View _root, TextView infoText) {
    super(null, _root, 0);
    this.infoText = infoText;
  }
}
