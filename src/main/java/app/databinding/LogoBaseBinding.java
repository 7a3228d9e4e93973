/*
 * Holds a layout and a logo image for subclasses. It observes nothing, because no binding
 * component and zero observable slots are passed to ViewDataBinding.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public abstract class LogoBaseBinding extends ViewDataBinding {
  public final RelativeLayout layout;

  public final ImageView logoImage;

  /**
   * Both views are stored as given. The subclass constructor receives them from its caller rather
   * than looking them up by id.
   */
  public LogoBaseBinding(View _root, RelativeLayout layout, ImageView logoImage) {
    super(null, _root, 0);
    this.layout = layout;
    this.logoImage = logoImage;
  }
}
