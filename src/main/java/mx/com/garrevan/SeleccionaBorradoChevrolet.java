/*
 * Shows a dialog for choosing which modules to erase. The spinner names come from one of two
 * string arrays, picked by the protocol argument. Each of the three buttons records a module index
 * and a button code (2 all, 1 one, 0 cancel). It then passes both to the target fragment through
 * SeleccionaBorradoListener and dismisses the dialog. The "just one" button label follows the
 * current spinner choice.
 */
package mx.com.garrevan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

public class SeleccionaBorradoChevrolet extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The protocol is passed through arguments so it survives re-creation; onCreateDialog reads it
     * back.
     */
    public static SeleccionaBorradoChevrolet newInstance(int protocolo){
        SeleccionaBorradoChevrolet mSeleccionaModulo = new SeleccionaBorradoChevrolet();

        Bundle index = new Bundle();
        index.putInt("protocolo", protocolo);
        mSeleccionaModulo.setArguments(index);
        return mSeleccionaModulo;
    }

    /**
     * The target fragment must implement this to receive the chosen module index and button code.
     */
    public interface SeleccionaBorradoListener {
        void onFinishSeleccionaBorrado(int seleccion, int botonSeleccionado);
    }

    private Spinner spinner;


    private String[] nombres;
    private int seleccion;
    private Button todos, solo, cancel;
    /**
     * 2 means erase all, 1 means erase the selected module, 0 means cancel.
     */
    private int botonSeleccionado;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        int protocolo = requireArguments().getInt("protocolo");
        // 2 y 5: protocolos de linea K, 6: CAN
        if (protocolo == 2 || protocolo == 5) {
            nombres = getResources().getStringArray(R.array.nombres_k_chevrolet);
        } else if (protocolo == 6){
            nombres = getResources().getStringArray(R.array.nombres_can_chevrolet);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), android.R.layout.simple_spinner_item, nombres);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        View view = requireActivity().getLayoutInflater().inflate(R.layout.layout_dialogo_borrado2, null);

        spinner = view.findViewById(R.id.ldb_spModulo);
        todos = view.findViewById(R.id.ldb_all);
        solo = view.findViewById(R.id.ldb_justone);
        cancel = view.findViewById(R.id.ldb_cancel);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        // Sets the label for the spinner's initial position (0 for a fresh adapter) before any
        // selection callback fires.
        solo.setText(String.format(getString(R.string.ldb_justone), nombres[spinner.getSelectedItemPosition()]));
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.DialogoTheme);
        builder.setTitle(R.string.title_borrado);
        builder.setView(view);
        todos.setOnClickListener(this);
        solo.setOnClickListener(this);
        cancel.setOnClickListener(this);
        Dialog dialog = builder.create();
        Objects.requireNonNull(dialog.getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ldb_all: // borrado de todos
                // Erasing everything reports index 0, because the spinner choice does not matter.
                seleccion = 0;
                botonSeleccionado = 2;
                sendBackResult();
                break;
            case R.id.ldb_justone: // borrado de solo uno.
                // Only this button reports the actual spinner position.
                seleccion = spinner.getSelectedItemPosition();
                botonSeleccionado = 1;
                sendBackResult();
                break;
            case R.id.ldb_cancel: // cancelar l oque se esta haciendo.
                seleccion = 0;
                botonSeleccionado = 0;
                sendBackResult();
                break;
            default:
                // Reports whatever values the fields already hold.
                sendBackResult();
        }
    }

    public void sendBackResult() {
        // Notice that we need to match the explicit type of the target described in the interface
        SeleccionaBorradoListener listener = (SeleccionaBorradoListener) getTargetFragment();
        listener.onFinishSeleccionaBorrado(seleccion, botonSeleccionado);
        dismiss();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Reads the spinner position rather than the callback index; a name longer than 25
        // characters is cut to its first 24, so a 30-character name shows 24 characters while a
        // 25-character one stays whole.
        String seleccion = nombres[spinner.getSelectedItemPosition()];
        if (seleccion.length() > 25){
            seleccion = seleccion.substring(0, 24);
        }
        solo.setText(String.format(getString(R.string.ldb_justone), seleccion));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
