package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class InfoBaseBinding2 extends v0.g_2 {
  public final TextView infoText;

  /**
   * Subclasses pass the view found at their mapped slot; it is never reassigned.
   */
  public InfoBaseBinding2(View _root, TextView infoText) {
    super(null, _root, 0);
    this.infoText = infoText;
  }
}
