/*
 * Base for the single live-data graph screen. It stores the graph container, a progress bar, the
 * variable spinner and four labels: the upper and lower scale values, the unit and the data line.
 * Subclasses supply the views, and nothing is bound or watched here.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Base for fragment_one_graph: one live-data graph with its variable picker and scale labels. */
public abstract class FragmentOneGraphBinding extends ViewDataBinding {
  /**
   * The graph is drawn into this LinearLayout at run time; the binding only holds the container.
   */
  public final LinearLayout oneGraph;
  public final ProgressBar progressB;
  public final TextView tvBottomValue;
  public final TextView tvDataLine;
  public final TextView tvUnitValue;
  public final TextView tvUpperValue;
  public final Spinner variableSpinner;

  /**
   * Parameters are in alphabetical field order, and subclasses passing views by position must keep
   * it.
   */
  public FragmentOneGraphBinding(View root, LinearLayout oneGraph, ProgressBar progressB,
      TextView tvBottomValue, TextView tvDataLine, TextView tvUnitValue, TextView tvUpperValue,
      Spinner variableSpinner) {
    super(null, root, 0);
    this.oneGraph = oneGraph;
    this.progressB = progressB;
    this.tvBottomValue = tvBottomValue;
    this.tvDataLine = tvDataLine;
    this.tvUnitValue = tvUnitValue;
    this.tvUpperValue = tvUpperValue;
    this.variableSpinner = variableSpinner;
  }
}
