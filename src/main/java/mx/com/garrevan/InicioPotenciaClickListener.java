/*
 * Carries out the button actions of the power start screen's dialogs, with the type fixed at
 * construction choosing the action. Type 0 adds a profile named from the nombre field, and 2
 * deletes the selected one. Types 3 and 4 read the selected profile and the weight from the peso
 * field, then open the power screen with automatic transmission on or off. Types that touch the
 * fragment's DtcDatabase open it, do one insert, delete or query, and close it; 0 and 2 then
 * reload the profile list.
 */
package mx.com.garrevan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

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
        DtcDatabase databaseHelper;
        TextView textView;
        InicioPotenciaFragment inicioPotenciaFragment2;
        DtcDatabase databaseHelper2;
        InicioPotenciaFragment inicioPotenciaFragment3;
        DtcDatabase databaseHelper3;
        Cursor cursor;
        switch (this.type) {
            case 0:
                InicioPotenciaFragment inicioPotenciaFragment4 = this.fragment;
                // A null nombre means the field was never set, which throws
                // UninitializedPropertyAccessException rather than a plain NullPointerException.
                EditText editText2 = inicioPotenciaFragment4.nombre;
                if (editText2 != null) {
                    String name = editText2.getText().toString();
                    // Only a zero-length name is refused. The text is not trimmed, so a name of
                    // two spaces is accepted and stored.
                    if (name.length() == 0) {
                        // Toast duration 1 is Toast.LENGTH_LONG, used by every toast here.
                        Toast.makeText(inicioPotenciaFragment4.activity, R.string.eficiencia_no_nombre, 1).show();
                    } else {
                        DtcDatabase scannerDatabaseHelper = inicioPotenciaFragment4.dbHelper;
                        Intrinsics.checkNotNull(scannerDatabaseHelper);
                        scannerDatabaseHelper.openDatabase();
                        DtcDatabase scannerDatabaseHelper2 = inicioPotenciaFragment4.dbHelper;
                        Intrinsics.checkNotNull(scannerDatabaseHelper2);
                        // A false result shows the eficiencia_ya toast instead of the added one;
                        // either way the list is reloaded after closing.
                        if (scannerDatabaseHelper2.insertUserEfficiency(name)) {
                            Toast.makeText(inicioPotenciaFragment4.activity, (int) R.string.eficiencia_anadido, 1).show();
                        } else {
                            Toast.makeText(inicioPotenciaFragment4.activity, (int) R.string.eficiencia_ya, 1).show();
                        }
                        DtcDatabase scannerDatabaseHelper3 = inicioPotenciaFragment4.dbHelper;
                        Intrinsics.checkNotNull(scannerDatabaseHelper3);
                        scannerDatabaseHelper3.close();
                        inicioPotenciaFragment4.loadProfiles();
                    }
                    // The field is cleared on both paths, including after an empty name, so the
                    // next entry starts from an empty field.
                    textView = inicioPotenciaFragment4.nombre;
                    if (textView != null) {
                        textView.setText("");
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("nombre");
                    throw null;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("nombre");
                    throw null;
                }
            case 2:
                inicioPotenciaFragment = this.fragment;
                databaseHelper = inicioPotenciaFragment.dbHelper;
                Intrinsics.checkNotNull(databaseHelper);
                databaseHelper.openDatabase();
                DtcDatabase databaseHelper4 = inicioPotenciaFragment.dbHelper;
                Intrinsics.checkNotNull(databaseHelper4);
                // The outcome is only logged; the list is reloaded regardless.
                if (databaseHelper4.deleteUserEfficiency(inicioPotenciaFragment.selectedProfile)) {
                    Log.d("InicioPotenciaFragment", "Eliminado");
                } else {
                    Log.d("InicioPotenciaFragment", "No eliminado");
                }
                DtcDatabase databaseHelper5 = inicioPotenciaFragment.dbHelper;
                Intrinsics.checkNotNull(databaseHelper5);
                databaseHelper5.close();
                inicioPotenciaFragment.loadProfiles();
                return;
            // Types 4 and 3 differ only in the transmission flag they put in the bundle: false
            // here, true in type 3.
            case 4:
                inicioPotenciaFragment2 = this.fragment;
                databaseHelper2 = inicioPotenciaFragment2.dbHelper;
                Intrinsics.checkNotNull(databaseHelper2);
                databaseHelper2.openDatabase();
                DtcDatabase databaseHelper6 = inicioPotenciaFragment2.dbHelper;
                Intrinsics.checkNotNull(databaseHelper6);
                cursor = databaseHelper6.queryUserEfficiency(inicioPotenciaFragment2.selectedProfile);
                // With no matching row, nothing happens except closing the cursor and database.
                if (cursor.moveToFirst()) {
                    try {
                        // Column 1 holds the profile name; it is taken from the row rather than
                        // from selectedProfile.
                        String profileName = cursor.getString(1);
                        Bundle bundle = new Bundle();
                        bundle.putString("_nombre", profileName);
                        // The key contains an accented á, written as a Unicode escape.
                        bundle.putBoolean("Transmision autom\u00e1tica", false);
                        EditText editText3 = inicioPotenciaFragment2.peso;
                        if (editText3 != null) {
                            // Float.parseFloat trims surrounding whitespace, so " 72.5 " gives
                            // 72.5. An empty or non-numeric field throws NumberFormatException,
                            // which skips the navigation below and shows a toast instead.
                            bundle.putFloat("Peso", Float.parseFloat(editText3.getText().toString()));
                            NavHostFragment.findNavController(inicioPotenciaFragment2).navigate(R.id.action_inicioPotenciaFragment_to_potenciaFragment, bundle);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("peso");
                            throw null;
                        }
                    } catch (NumberFormatException e) {
                        Log.e("InicioPotenciaFragment", "Error", e);
                        Toast.makeText(inicioPotenciaFragment2.activity, (int) R.string.iniciopotencia_valid_peso, 1).show();
                    }
                }
                // Closing happens after navigate returns, on success and failure alike.
                cursor.close();
                DtcDatabase databaseHelper7 = inicioPotenciaFragment2.dbHelper;
                Intrinsics.checkNotNull(databaseHelper7);
                databaseHelper7.close();
                return;
            // Type 1 shows the weight dialog, which needs weightDialog already built by the
            // fragment.
            case 1:
                Dialog dialog = this.fragment.weightDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
                return;
            case 5:
                // Type 5 moves on to inicioRelacionesFragment without passing arguments.
                NavHostFragment.findNavController(this.fragment).navigate(R.id.action_inicioPotenciaFragment_to_inicioRelacionesFragment, null);
                return;
            case 3:
                inicioPotenciaFragment3 = this.fragment;
                databaseHelper3 = inicioPotenciaFragment3.dbHelper;
                Intrinsics.checkNotNull(databaseHelper3);
                databaseHelper3.openDatabase();
                DtcDatabase databaseHelper8 = inicioPotenciaFragment3.dbHelper;
                Intrinsics.checkNotNull(databaseHelper8);
                cursor = databaseHelper8.queryUserEfficiency(inicioPotenciaFragment3.selectedProfile);
                if (cursor.moveToFirst()) {
                    try {
                        String profileName = cursor.getString(1);
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("_nombre", profileName);
                        bundle2.putBoolean("Transmision autom\u00e1tica", true);
                        EditText editText4 = inicioPotenciaFragment3.peso;
                        if (editText4 != null) {
                            bundle2.putFloat("Peso", Float.parseFloat(editText4.getText().toString()));
                            // The weight is parsed before navigating, so a bad value never reaches
                            // the power screen.
                            NavHostFragment.findNavController(inicioPotenciaFragment3).navigate(R.id.action_inicioPotenciaFragment_to_potenciaFragment, bundle2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("peso");
                            throw null;
                        }
                    } catch (NumberFormatException e) {
                        Log.e("InicioPotenciaFragment", "Error", e);
                        Toast.makeText(inicioPotenciaFragment3.activity, (int) R.string.iniciopotencia_valid_peso, 1).show();
                    }
                }
                cursor.close();
                DtcDatabase databaseHelper9 = inicioPotenciaFragment3.dbHelper;
                Intrinsics.checkNotNull(databaseHelper9);
                databaseHelper9.close();
                return;
            case 6:
                // Type 6 only rebuilds the profile list.
                this.fragment.loadProfiles();
                return;
            // Any type not listed shows the name dialog for adding a profile.
            default:
                Dialog dialog2 = this.fragment.nameDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.show();
                return;
        }
    }
}
