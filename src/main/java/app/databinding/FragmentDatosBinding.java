/*
 * Holds the vehicle data form as public EditText fields plus the ScrollView around them.
 * Subclasses supply the views, and the constructor stores each one without binding or watching
 * anything. Reading and writing the typed text is left to the screen that owns the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

/** Base for fragment_datos: the vehicle data form (name, make, model, VIN, OBD-II, notes). */
public abstract class FragmentDatosBinding extends ViewDataBinding {
  public final EditText datosEtDescripcion;
  public final EditText datosEtMarca;
  public final EditText datosEtModelo;
  public final EditText datosEtNombre;
  public final EditText datosEtOBD2;
  public final EditText datosEtSubmarca;
  public final EditText datosEtVIN;
  public final ScrollView scrollView;

  /**
   * Arguments come in alphabetical field order: descripcion, marca, modelo, nombre, OBD2,
   * submarca, VIN, then the scroll view. Swapping two EditTexts would not be caught by the
   * compiler.
   */
  public FragmentDatosBinding(View root, EditText datosEtDescripcion, EditText datosEtMarca,
      EditText datosEtModelo, EditText datosEtNombre, EditText datosEtOBD2,
      EditText datosEtSubmarca, EditText datosEtVIN, ScrollView scrollView) {
    // Zero observed fields: the form pushes no data into the views through binding.
    super(null, root, 0);
    this.datosEtDescripcion = datosEtDescripcion;
    this.datosEtMarca = datosEtMarca;
    this.datosEtModelo = datosEtModelo;
    this.datosEtNombre = datosEtNombre;
    this.datosEtOBD2 = datosEtOBD2;
    this.datosEtSubmarca = datosEtSubmarca;
    this.datosEtVIN = datosEtVIN;
    this.scrollView = scrollView;
  }
}
