/*
 * Shows a search dialog with a text field and a button. Pressing the button upper-cases the
 * entered code and stores it in query. It then posts the code under key "codigo" as the
 * "buscarLibreria" fragment result to the parent fragment manager and closes the dialog.
 */
package mx.com.garrevan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Locale;
import java.util.Objects;

public final class BuscarLibreriaChevrolet extends DialogFragment implements View.OnClickListener {
    public EditText searchInput;
    public String query = "";

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View view = this.requireActivity().getLayoutInflater().inflate(R.layout.layout_dialogo_libreria, null);
        Button button = (Button) view.findViewById(R.id.ldl_bBusqueda);
        EditText editText = (EditText) view.findViewById(R.id.ldl_etBusqueda);
        this.searchInput = editText;
        Objects.requireNonNull(editText);
        // 4096 is InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS, which asks the keyboard for capital
        // letters.
        editText.setInputType(4096);
        button.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity(), R.style.DialogoTheme);
        builder.setView(view);
        String dialogTitle = getString(R.string.library);
        builder.setTitle(dialogTitle);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Feature 1 is Window.FEATURE_NO_TITLE.
            window.requestFeature(1);
        }
        return dialog;
    }

    // Passes the upper-cased search code to the parent and closes the dialog.
    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.ldl_bBusqueda) {
            EditText editText = this.searchInput;
            Objects.requireNonNull(editText);
            // Locale.ROOT keeps the casing independent of the device language; for example "abc12"
            // becomes "ABC12", and empty input stays "".
            String search = editText.getText().toString().toUpperCase(Locale.ROOT);
            this.query = search;
            Bundle bundle = new Bundle();
            bundle.putString("codigo", this.query);
            // The listener on the parent fragment manager receives this bundle.
            this.getParentFragmentManager().setFragmentResult("buscarLibreria", bundle);
            this.dismiss();
            return;
        }
        // A click from any other view just closes the dialog without posting a result.
        this.dismiss();
    }

    public BuscarLibreriaChevrolet() {
        this.query = "";
    }
}
