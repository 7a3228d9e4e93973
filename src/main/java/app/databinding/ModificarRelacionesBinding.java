/*
 * Base for the gear-ratio editing screen. It stores seven EditTexts numbered 1 to 7, a title text,
 * and the save and cancel buttons. Subclasses supply the views; reading and checking the typed
 * values is left to the screen.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/** Base for fragment_modificarrelaciones: the seven gear-speed fields and save/cancel buttons. */
public abstract class ModificarRelacionesBinding extends ViewDataBinding {
  public final Button fmrBCancelar;
  public final Button fmrBGuardar;
  /**
   * fmrEt1 to fmrEt7 are separate fields, not an array, so code that loops over gears must list
   * them by hand.
   */
  public final EditText fmrEt1;
  public final EditText fmrEt2;
  public final EditText fmrEt3;
  public final EditText fmrEt4;
  public final EditText fmrEt5;
  public final EditText fmrEt6;
  public final EditText fmrEt7;
  public final TextView fmrTvTitle;

  /**
   * The buttons come first (cancel, then save), then the seven fields in number order, then the
   * title.
   */
  public ModificarRelacionesBinding(View root, Button fmrBCancelar, Button fmrBGuardar,
      EditText fmrEt1, EditText fmrEt2, EditText fmrEt3, EditText fmrEt4, EditText fmrEt5,
      EditText fmrEt6, EditText fmrEt7, TextView fmrTvTitle) {
    super(null, root, 0);
    this.fmrBCancelar = fmrBCancelar;
    this.fmrBGuardar = fmrBGuardar;
    this.fmrEt1 = fmrEt1;
    this.fmrEt2 = fmrEt2;
    this.fmrEt3 = fmrEt3;
    this.fmrEt4 = fmrEt4;
    this.fmrEt5 = fmrEt5;
    this.fmrEt6 = fmrEt6;
    this.fmrEt7 = fmrEt7;
    this.fmrTvTitle = fmrTvTitle;
  }
}
