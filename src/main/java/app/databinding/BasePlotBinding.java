package app.databinding;

import android.view.View;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;

/**
 * Base for layouts holding an info text view and an XY plot.
 */
public abstract class BasePlotBinding
extends v0.g_2
{
	public final TextView infoText;

	public final XYPlot plot;

	public BasePlotBinding( final View root, final TextView infoText, final XYPlot plot ) {
		super( null, root, 0 );
		this.infoText = infoText;
		this.plot = plot;
	}
}
