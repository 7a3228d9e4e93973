package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base for fragment_cuartomilla: the 201 m, 402 m and 0-100 km/h result rows of the quarter-mile
 * test. Views come from the caller in the generated order (alphabetical by field name).
 */
public abstract class CuartoMillaBinding extends ViewDataBinding {
  public final TextView fcmTvRes100km;
  public final TextView fcmTvRes200;
  public final TextView fcmTvRes400;
  public final TextView fcmTvTime100km;
  public final TextView fcmTvTime200;
  public final TextView fcmTvTime400;
  public final TextView fcmTvVel200;
  public final TextView fcmTvVel400;
  public final ConstraintLayout rootLayout;

  public CuartoMillaBinding(View root, TextView fcmTvRes100km, TextView fcmTvRes200,
      TextView fcmTvRes400, TextView fcmTvTime100km, TextView fcmTvTime200, TextView fcmTvTime400,
      TextView fcmTvVel200, TextView fcmTvVel400, ConstraintLayout rootLayout) {
    super(null, root, 0);
    this.fcmTvRes100km = fcmTvRes100km;
    this.fcmTvRes200 = fcmTvRes200;
    this.fcmTvRes400 = fcmTvRes400;
    this.fcmTvTime100km = fcmTvTime100km;
    this.fcmTvTime200 = fcmTvTime200;
    this.fcmTvTime400 = fcmTvTime400;
    this.fcmTvVel200 = fcmTvVel200;
    this.fcmTvVel400 = fcmTvVel400;
    this.rootLayout = rootLayout;
  }
}
