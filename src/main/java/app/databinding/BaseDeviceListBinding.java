/*
 * Abstract data binding that holds typed references to a device list screen's scan button,
 * progress bar, new-device and paired-device lists and paired-devices title. A subclass finds the
 * views and passes them in, and this class adds no behavior of its own.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public abstract class BaseDeviceListBinding
extends ViewDataBinding
{
	public final Button scanButton;

	public final ListView newDevicesList;

	public final ProgressBar progressBar;

	public final ListView pairedDevicesList;

	public final TextView pairedDevicesTitle;

	public BaseDeviceListBinding( final View root, final Button scanButton, final ListView newDevicesList, final ProgressBar progressBar, final ListView pairedDevicesList, final TextView textView, final TextView pairedDevicesTitle ) {
		// No binding component and zero observed local fields, since this layout binds no
		// expressions.
		super( null, root, 0 );
		this.scanButton = scanButton;
		this.newDevicesList = newDevicesList;
		this.progressBar = progressBar;
		this.pairedDevicesList = pairedDevicesList;
		this.pairedDevicesTitle = pairedDevicesTitle;
	}
}
