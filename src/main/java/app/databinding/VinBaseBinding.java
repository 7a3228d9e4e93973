/*
 * Holds the single VIN input field for subclasses. No binding component and zero observable slots
 * are passed, so it observes nothing.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.EditText;

public abstract class VinBaseBinding extends ViewDataBinding {
  public final EditText vinInput;

  public VinBaseBinding(View _root, EditText vinInput) {
    super(null, _root, 0);
    this.vinInput = vinInput;
  }
}
