/*
 * Shows a dialog listing four fixed options; picking one shows a toast naming its 1-based number
 * and closes the dialog.
 */
package mx.com.garrevan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

public class GMFragment extends DialogFragment {

    private String[] opciones = {"Opción 1","Opción 2","Opción 3","Opción 4"};

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),android.R.style.Theme_DeviceDefault_Dialog);
        builder.setTitle("Funciones GM");
        builder.setItems(opciones, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is 0-based, so the first option is reported as 1.
                Toast.makeText(getActivity(), "Usted seleccionó la " +
                        Integer.toString(which + 1) + " opción", Toast.LENGTH_LONG).show();

                getDialog().dismiss();
            }
        });

        return builder.create();
    }
}
