/*
 * Exposes a button, a progress bar and a text view of one inflated layout as final fields, so
 * callers skip repeated view lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ActionProgressBinding extends ViewDataBinding {

    public final Button button;
    public final ProgressBar progress;
    public final TextView text;

    /**
     * An observable-field count of zero means this binding watches no data for changes.
     */
    public ActionProgressBinding(final View view, final Button button, final ProgressBar progress, final TextView text) {
        super(null, view, 0);
        this.button = button;
        this.text = text;
        this.progress = progress;
    }
}
