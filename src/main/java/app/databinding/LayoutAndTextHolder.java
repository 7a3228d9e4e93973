/*
 * Pairs a LinearLayout with a TextView in two final fields, so both travel together; it has no
 * behaviour.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class LayoutAndTextHolder {

    public final LinearLayout layout;
    public final TextView text;

    public LayoutAndTextHolder(final LinearLayout layout, final TextView text) {
        this.layout = layout;
        this.text = text;
    }
}
