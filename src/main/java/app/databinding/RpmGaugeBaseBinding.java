/*
 * Holds an info text, rpm and velocity texts and their two progress bars for subclasses. Nothing
 * is observed, because zero observable slots and no binding component are passed.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class RpmGaugeBaseBinding extends ViewDataBinding {
  public final TextView infoText;

  public final TextView rpmText;

  public final TextView velocityText;

  public final ProgressBar rpmProgress;

  public final ProgressBar velocityProgress;

  /**
   * Parameter order is info text, rpm text, velocity text, rpm bar, velocity bar; subclasses must
   * pass their looked-up views in exactly this order.
   */
  public RpmGaugeBaseBinding(View _root, TextView infoText, TextView rpmText, TextView velocityText,
      ProgressBar rpmProgress, ProgressBar velocityProgress) {
    super(null, _root, 0);
    this.infoText = infoText;
    this.rpmText = rpmText;
    this.velocityText = velocityText;
    this.rpmProgress = rpmProgress;
    this.velocityProgress = velocityProgress;
  }
}
