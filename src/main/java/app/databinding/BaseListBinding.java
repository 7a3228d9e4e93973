package app.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Base for a list layout with title and footer text views.
 */
public abstract class BaseListBinding
extends v0.g_2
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
