/*
 * Abstract holder for a text view and an XYPlot, both final and set once by the subclass, with no
 * observed fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;

public abstract class PlotBaseBinding extends ViewDataBinding {
    public final TextView textView;
    public final XYPlot plot;
  public PlotBaseBinding(View _root
        , TextView textView, XYPlot plot) {
      super(null, _root, 0);
          this.textView = textView;
          this.plot = plot;
  }
}
