/*
 * Exposes four text views, named for consumption, distance, efficiency and time, from one inflated
 * layout, and tracks no observable data.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class StatsGridBinding extends ViewDataBinding {

    public final TextView tvConsumption;
    public final TextView tvDistance;
    public final TextView tvEfficiency;
    public final TextView tvTime;

    /**
     * Views bind by position: the first becomes tvConsumption and the fourth becomes tvTime.
     */
    public StatsGridBinding(final View view, final TextView textView, final TextView textView2, final TextView textView3, final TextView textView4) {
        super(null, view, 0);
        this.tvConsumption = textView;
        this.tvDistance = textView2;
        this.tvEfficiency = textView3;
        this.tvTime = textView4;
    }
}
