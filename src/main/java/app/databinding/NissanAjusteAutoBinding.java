/*
 * Base for one page of the Nissan idle-learning steps. It stores two next buttons, two info texts
 * and two progress bars that IfragmentNissanajusteautoBinding maps and passes in. Nothing is bound
 * or watched here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Base for ifragment_nissanajusteauto: one page of the Nissan idle-learning procedure. */
public abstract class NissanAjusteAutoBinding extends ViewDataBinding {
  public final Button ifnaaBNext1;
  public final Button ifnaaBNext2;
  public final TextView ifnaaTvInfo;
  public final TextView ifnaaTvInfo2;
  public final ProgressBar progressBar5;
  public final ProgressBar progressBar6;

  /**
   * The parameter order (buttons, texts, progress bars, each pair in number order) is the order
   * the subclass uses for slots 1 to 6.
   */
  public NissanAjusteAutoBinding(View root, Button ifnaaBNext1, Button ifnaaBNext2, TextView ifnaaTvInfo, TextView ifnaaTvInfo2, ProgressBar progressBar5, ProgressBar progressBar6) {
    super(null, root, 0);
    this.ifnaaBNext1 = ifnaaBNext1;
    this.ifnaaBNext2 = ifnaaBNext2;
    this.ifnaaTvInfo = ifnaaTvInfo;
    this.ifnaaTvInfo2 = ifnaaTvInfo2;
    this.progressBar5 = progressBar5;
    this.progressBar6 = progressBar6;
  }
}
