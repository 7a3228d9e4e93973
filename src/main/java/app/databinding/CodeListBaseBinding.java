/*
 * Holds the list, progress bar and info text of a code list screen so subclasses and callers can
 * reach them. It passes no binding component and zero observable slots to ViewDataBinding, so it
 * tracks no data itself.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class CodeListBaseBinding extends ViewDataBinding {
  public final ProgressBar progressBar;

  public final ListView codeList;

  public final TextView infoText;

  /**
   * Each view is stored as given, with no null check. A missing id in the subclass's table reaches
   * callers as a null field.
   */
  public CodeListBaseBinding(View _root, ListView codeList, ProgressBar progressBar, TextView infoText) {
    super(null, _root, 0);
    this.progressBar = progressBar;
    this.codeList = codeList;
    this.infoText = infoText;
  }
}
