/*
 * Base for the two-graph live-data screen. It holds two sets of views, suffixed 1 and 2, each with
 * a graph container, a variable spinner and upper, lower, unit and data-line labels. One progress
 * bar covers both graphs. Subclasses supply the views and the constructor stores them unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Base for fragment_two_graphs: two live-data graphs, each with its picker and scale labels. */
public abstract class GraphBaseBinding extends ViewDataBinding {
  /**
   * graph1 and graph2 are containers that graphs are drawn into at run time; the suffix pairs each
   * with its spinner and labels.
   */
  public final LinearLayout graph1;
  public final LinearLayout graph2;
  /**
   * The only progress bar here, shared by both graphs.
   */
  public final ProgressBar progressB2;
  public final TextView tvBottomValue1;
  public final TextView tvBottomValue2;
  public final TextView tvDataLine1;
  public final TextView tvDataLine2;
  public final TextView tvUnitValue1;
  public final TextView tvUnitValue2;
  public final TextView tvUpperValue1;
  public final TextView tvUpperValue2;
  public final Spinner variableSpinner1;
  public final Spinner variableSpinner2;

  /**
   * Alphabetical order interleaves the two graphs (tvBottomValue1 then tvBottomValue2, and so on),
   * so a subclass passing by position must follow that pairing, not graph by graph.
   */
  public GraphBaseBinding(View root, LinearLayout graph1, LinearLayout graph2,
      ProgressBar progressB2, TextView tvBottomValue1, TextView tvBottomValue2,
      TextView tvDataLine1, TextView tvDataLine2, TextView tvUnitValue1, TextView tvUnitValue2,
      TextView tvUpperValue1, TextView tvUpperValue2, Spinner variableSpinner1,
      Spinner variableSpinner2) {
    super(null, root, 0);
    this.graph1 = graph1;
    this.graph2 = graph2;
    this.progressB2 = progressB2;
    this.tvBottomValue1 = tvBottomValue1;
    this.tvBottomValue2 = tvBottomValue2;
    this.tvDataLine1 = tvDataLine1;
    this.tvDataLine2 = tvDataLine2;
    this.tvUnitValue1 = tvUnitValue1;
    this.tvUnitValue2 = tvUnitValue2;
    this.tvUpperValue1 = tvUpperValue1;
    this.tvUpperValue2 = tvUpperValue2;
    this.variableSpinner1 = variableSpinner1;
    this.variableSpinner2 = variableSpinner2;
  }
}
