/*
 * Abstract data binding exposing an info TextView and an androidplot XYPlot; subclasses supply
 * both views, and it observes no fields.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;

public abstract class BasePlotBinding
extends ViewDataBinding
{
	public final TextView infoText;

	public final XYPlot plot;

	public BasePlotBinding( final View root, final TextView infoText, final XYPlot plot ) {
		super( null, root, 0 );
		this.infoText = infoText;
		this.plot = plot;
	}
}
