package mx.com.garrevan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import r6.g_2;
import v1.v_2;

/**
 * Dialog button handler for the power start screen. Type 0 adds a profile, 1 shows the weight
 * dialog, 2 deletes, 3 starts a run with the automatic-transmission flag true and 4 with it false.
 * Type 5 opens the gear-ratio screen, 6 reloads profiles, and any other type shows the name
 * dialog.
 */
public final class InicioPotenciaClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final InicioPotenciaFragment fragment;

    public InicioPotenciaClickListener(InicioPotenciaFragment inicioPotenciaFragment, int type) {
        this.type = type;
        this.fragment = inicioPotenciaFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        InicioPotenciaFragment inicioPotenciaFragment;
        ScannerDatabaseHelper databaseHelper;
        TextView textView;
        InicioPotenciaFragment inicioPotenciaFragment2;
        ScannerDatabaseHelper databaseHelper2;
        InicioPotenciaFragment inicioPotenciaFragment3;
        ScannerDatabaseHelper databaseHelper3;
        Cursor cursor;
        switch (this.type) {
            case 0:
                InicioPotenciaFragment inicioPotenciaFragment4 = this.fragment;
                EditText editText2 = inicioPotenciaFragment4.nameInput;
                if (editText2 != null) {
                    String name = editText2.getText().toString();
                    // An empty name only shows a message, and nothing is written.
                    if (name.length() == 0) {
                        // Duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(inicioPotenciaFragment4.activity, R.string.eficiencia_no_nombre, 1).show();
                    } else {
                        ScannerDatabaseHelper scannerDatabaseHelper = inicioPotenciaFragment4.dbHelper;
                        g_2.b(scannerDatabaseHelper);
                        scannerDatabaseHelper.openDatabase();
                        ScannerDatabaseHelper scannerDatabaseHelper2 = inicioPotenciaFragment4.dbHelper;
                        g_2.b(scannerDatabaseHelper2);
                        // A false result shows a different message from a successful insert.
                        if (scannerDatabaseHelper2.insertUserEfficiency(name)) {
                            Toast.makeText(inicioPotenciaFragment4.activity, (int) R.string.eficiencia_anadido, 1).show();
                        } else {
                            Toast.makeText(inicioPotenciaFragment4.activity, (int) R.string.eficiencia_ya, 1).show();
                        }
                        ScannerDatabaseHelper scannerDatabaseHelper3 = inicioPotenciaFragment4.dbHelper;
                        g_2.b(scannerDatabaseHelper3);
                        scannerDatabaseHelper3.close();
                        inicioPotenciaFragment4.loadProfiles();
                    }
                    // The input is cleared after both the empty-name path and the save path.
                    textView = inicioPotenciaFragment4.nameInput;
                    if (textView != null) {
                        textView.setText("");
                        return;
                    }
                    // If the field is not set, this path ends in an exception instead of
                    // returning.
                    g_2.i("nombre");
                    throw null;
                } else {
                    g_2.i("nombre");
                    throw null;
                }
            case 2:
                inicioPotenciaFragment = this.fragment;
                databaseHelper = inicioPotenciaFragment.dbHelper;
                g_2.b(databaseHelper);
                databaseHelper.openDatabase();
                ScannerDatabaseHelper databaseHelper4 = inicioPotenciaFragment.dbHelper;
                g_2.b(databaseHelper4);
                if (databaseHelper4.deleteUserEfficiency((String) null)) {
                    Log.d("InicioPotenciaFragment", "Eliminado");
                } else {
                    Log.d("InicioPotenciaFragment", "No eliminado");
                }
                ScannerDatabaseHelper databaseHelper5 = inicioPotenciaFragment.dbHelper;
                g_2.b(databaseHelper5);
                databaseHelper5.close();
                inicioPotenciaFragment.loadProfiles();
                return;
            case 4:
                inicioPotenciaFragment2 = this.fragment;
                databaseHelper2 = inicioPotenciaFragment2.dbHelper;
                g_2.b(databaseHelper2);
                databaseHelper2.openDatabase();
                ScannerDatabaseHelper databaseHelper6 = inicioPotenciaFragment2.dbHelper;
                g_2.b(databaseHelper6);
                cursor = databaseHelper6.queryUserEfficiency(inicioPotenciaFragment2.selectedProfile);
                // Without a row for the profile, nothing is navigated to.
                if (cursor.moveToFirst()) {
                    try {
                        String profileName = cursor.getString(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("_nombre", profileName);
                        // This path sends false. Case 3 sends the same bundle with true.
                        bundle.putBoolean("Transmision autom\u00e1tica", false);
                        EditText editText3 = inicioPotenciaFragment2.weightInput;
                        if (editText3 != null) {
                            // An empty or non-numeric weight throws NumberFormatException, which
                            // is caught below. A message is shown and no navigation happens.
                            bundle.putFloat("Peso", Float.parseFloat(editText3.getText().toString()));
                            v_2.i(inicioPotenciaFragment2).b(R.id.action_inicioPotenciaFragment_to_potenciaFragment, bundle);
                        } else {
                            g_2.i("peso");
                            throw null;
                        }
                    } catch (NumberFormatException e) {
                        Log.e("InicioPotenciaFragment", "Error", e);
                        Toast.makeText(inicioPotenciaFragment2.activity, (int) R.string.iniciopotencia_valid_peso, 1).show();
                    }
                }
                // This is reached after both success and a caught parse error, so the cursor and
                // database are closed either way.
                cursor.close();
                ScannerDatabaseHelper databaseHelper7 = inicioPotenciaFragment2.dbHelper;
                g_2.b(databaseHelper7);
                databaseHelper7.close();
                return;
            case 1:
                Dialog dialog = this.fragment.weightDialog;
                g_2.b(dialog);
                dialog.show();
                return;
            case 5:
                v_2.i(this.fragment).b(R.id.action_inicioPotenciaFragment_to_inicioRelacionesFragment, null);
                return;
            case 3:
                inicioPotenciaFragment3 = this.fragment;
                databaseHelper3 = inicioPotenciaFragment3.dbHelper;
                g_2.b(databaseHelper3);
                databaseHelper3.openDatabase();
                ScannerDatabaseHelper databaseHelper8 = inicioPotenciaFragment3.dbHelper;
                g_2.b(databaseHelper8);
                cursor = databaseHelper8.queryUserEfficiency(inicioPotenciaFragment3.selectedProfile);
                if (cursor.moveToFirst()) {
                    try {
                        String profileName = cursor.getString(1);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("_nombre", profileName);
                        bundle2.putBoolean("Transmision autom\u00e1tica", true);
                        EditText editText4 = inicioPotenciaFragment3.weightInput;
                        if (editText4 != null) {
                            bundle2.putFloat("Peso", Float.parseFloat(editText4.getText().toString()));
                            v_2.i(inicioPotenciaFragment3).b(R.id.action_inicioPotenciaFragment_to_potenciaFragment, bundle2);
                        } else {
                            g_2.i("peso");
                            throw null;
                        }
                    } catch (NumberFormatException e) {
                        Log.e("InicioPotenciaFragment", "Error", e);
                        Toast.makeText(inicioPotenciaFragment3.activity, (int) R.string.iniciopotencia_valid_peso, 1).show();
                    }
                }
                cursor.close();
                ScannerDatabaseHelper databaseHelper9 = inicioPotenciaFragment3.dbHelper;
                g_2.b(databaseHelper9);
                databaseHelper9.close();
                return;
            case 6:
                this.fragment.loadProfiles();
                return;
            default:
                Dialog dialog2 = this.fragment.nameDialog;
                g_2.b(dialog2);
                dialog2.show();
                return;
        }
    }
}
