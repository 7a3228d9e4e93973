/*
 * Base for the Nissan code screen. It stores the code ListView, the info text and the progress bar
 * that a subclass finds and passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Base for fragment_nissan: Nissan module code list, info text and progress. */
public abstract class FragmentNissanBinding extends ViewDataBinding {
  public final ListView fnLvCodigos;
  public final TextView fnTvInfo;
  public final ProgressBar progressBar4;

  /**
   * The order is list, text, then progress bar; FragmentNissanBinding2 passes slots 1, 2 and 3 in
   * exactly that order.
   */
  public FragmentNissanBinding(View root, ListView fnLvCodigos, TextView fnTvInfo, ProgressBar progressBar4) {
    super(null, root, 0);
    this.fnLvCodigos = fnLvCodigos;
    this.fnTvInfo = fnTvInfo;
    this.progressBar4 = progressBar4;
  }
}
