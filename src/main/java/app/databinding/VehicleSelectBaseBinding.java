/*
 * Holds the vehicle selection views for subclasses: cancel and continue buttons, type and vehicle
 * labels, and info, model and vehicle spinners. Zero observable slots are reserved, so nothing is
 * observed.
 */
package app.databinding;
import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

public abstract class VehicleSelectBaseBinding extends ViewDataBinding {
  public final Button cancelButton;

  public final Button continueButton;

  public final TextView typeLabel;

  public final TextView vehicleLabel;

  public final Spinner infoSpinner;

  public final Spinner modelSpinner;

  public final Spinner vehicleSpinner;

  /**
   * The parameter order (buttons, labels, then spinners) is fixed. A subclass that swaps two views
   * of the same type compiles but binds them to the wrong fields.
   */
  public VehicleSelectBaseBinding(View _root, Button cancelButton, Button continueButton,
      TextView typeLabel, TextView vehicleLabel, Spinner infoSpinner, Spinner modelSpinner,
      Spinner vehicleSpinner) {
    super(null, _root, 0);
    this.cancelButton = cancelButton;
    this.continueButton = continueButton;
    this.typeLabel = typeLabel;
    this.vehicleLabel = vehicleLabel;
    this.infoSpinner = infoSpinner;
    this.modelSpinner = modelSpinner;
    this.vehicleSpinner = vehicleSpinner;
  }
}
