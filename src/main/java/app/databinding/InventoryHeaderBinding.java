package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

/** Base for inventory_header: the section title row of the purchases list. */
public abstract class InventoryHeaderBinding extends ViewDataBinding {
  public final AppCompatTextView textView;

  public InventoryHeaderBinding(View root, AppCompatTextView textView) {
    super(null, root, 0);
    this.textView = textView;
  }
}
