/*
 * Abstract data binding holding a list screen's title, list and footer views, each set once from
 * the subclass constructor; it observes no fields and adds no behavior.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

public abstract class BaseListBinding
extends ViewDataBinding
{
	public final ListView listView;

	public final TextView footerView;

	public final TextView titleView;

	public BaseListBinding( final View root, final TextView titleView, final ListView listView, final TextView footerView ) {
		super( null, root, 0 );
		this.titleView = titleView;
		this.listView = listView;
		this.footerView = footerView;
	}
}
