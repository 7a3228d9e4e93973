/*
 * Holds the list, info text and progress bar of the full code list for subclasses and callers. It
 * reserves zero observable slots, so changes only come from subclasses setting and clearing their
 * own dirty bits.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class CodeListFullBaseBinding extends ViewDataBinding {
  public final ListView codeList;

  public final TextView infoText;

  public final ProgressBar progressBar;

  /**
   * The parameter order is list, progress bar, text. Subclasses must pass their slots in that
   * order, whatever order the fields are declared in.
   */
  public CodeListFullBaseBinding(View _root, ListView codeList, ProgressBar progressBar, TextView infoText) {
    super(null, _root, 0);
    this.codeList = codeList;
    this.infoText = infoText;
    this.progressBar = progressBar;
  }
}
