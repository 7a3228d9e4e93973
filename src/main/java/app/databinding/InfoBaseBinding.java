package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * GraphInfoBinding supplies fg_llGraficas as layout and fg_tvInfo as textView.
 */
public abstract class InfoBaseBinding extends v0.g_2 {
    public final LinearLayout layout;
    public final TextView textView;
  public InfoBaseBinding(View _root
        , LinearLayout layout, TextView textView) {
      super(null, _root, 0);
          this.layout = layout;
          this.textView = textView;
  }
}
