/*
 * Runs the dialog button actions of InicioRelacionesFragment, with the type fixed at construction
 * choosing the action. Each profile row holds seven values in columns 6 to 12, where 0 means
 * nothing stored. Type 1 opens relacionesFragment for the selected profile, first asking through a
 * type 7 listener when values already exist. Type 3 lists the stored values, and type 7 zeroes
 * them before opening that screen. Types 4 and 5 delete or reload profiles, 0, 2 and 6 show the
 * fragment's dialogs, and any other type falls back to the options dialog.
 */
package mx.com.garrevan;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

public final class InicioRelacionesClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final InicioRelacionesFragment fragment;

    public InicioRelacionesClickListener(InicioRelacionesFragment inicioRelacionesFragment, int type) {
        this.type = type;
        this.fragment = inicioRelacionesFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                Dialog dialog = this.fragment.optionsDialog;
                Intrinsics.checkNotNull(dialog);
                dialog.show();
                return;
            case 1:
                // Type 1 sends the current values along only when all seven are zero; otherwise
                // the user must confirm clearing them.
                InicioRelacionesFragment inicioRelacionesFragment = this.fragment;
                DtcDatabase databaseHelper = inicioRelacionesFragment.dbHelper;
                Intrinsics.checkNotNull(databaseHelper);
                databaseHelper.openDatabase();
                DtcDatabase databaseHelper2 = inicioRelacionesFragment.dbHelper;
                Intrinsics.checkNotNull(databaseHelper2);
                Cursor cursor = databaseHelper2.queryUserEfficiency(inicioRelacionesFragment.selectedProfile);
                if (cursor.moveToFirst()) {
                    // Slots 0 to 6 hold columns 6 to 12 in order, which type 3 reads the same way.
                    double[] ratios = {cursor.getDouble(6), cursor.getDouble(7), cursor.getDouble(8),
                            cursor.getDouble(9), cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12)};
                    // Count the gears that already have a stored value
                    int storedCount = 0;
                    for (int i12 = 0; i12 < 7; i12++) {
                        // A value counts as stored when it differs from 0.0; -0.0 compares equal
                        // and counts as empty.
                        if (ratios[i12] != 0.0d) {
                            storedCount++;
                        }
                    }
                    // For example, an all-zero row navigates straight away with that array under
                    // "vels". A row starting {3.5, 0, ...} gives a count of 1 and shows the
                    // confirmation instead.
                    if (storedCount == 0) {
                        Bundle bundle = new Bundle();
                        // The name comes from selectedProfile here, while type 3 reads it from
                        // column 1 of the row.
                        bundle.putString("_nombre", inicioRelacionesFragment.selectedProfile);
                        bundle.putDoubleArray("vels", ratios);
                        NavHostFragment.findNavController(inicioRelacionesFragment).navigate(R.id.action_inicioRelacionesFragment_to_relacionesFragment, bundle);
                    } else {
                        AppCompatActivity activity = inicioRelacionesFragment.activity;
                        Intrinsics.checkNotNull(activity);
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
                        dialogBuilder.setMessage(R.string.iniciorelaciones_ya_hay);
                        // Continuing runs type 7, which clears all seven values; cancel does
                        // nothing.
                        dialogBuilder.setPositiveButton(R.string.continuar2, new InicioRelacionesClickListener(inicioRelacionesFragment, 7));
                        dialogBuilder.setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) null);
                        dialogBuilder.create().show();
                    }
                }
                // Reached on every path of type 1, including a missing row, in which case nothing
                // is shown.
                cursor.close();
                DtcDatabase databaseHelper3 = inicioRelacionesFragment.dbHelper;
                Intrinsics.checkNotNull(databaseHelper3);
                databaseHelper3.close();
                return;
            // Type 2 needs editDialog already built by the fragment.
            case 2:
                Dialog dialog2 = this.fragment.editDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.show();
                return;


            // Type 3 builds a list of the stored values, or a no-data message, from the selected
            // profile's row.
            case 3:
                InicioRelacionesFragment inicioRelacionesFragment2 = this.fragment;
                DtcDatabase databaseHelper4 = inicioRelacionesFragment2.dbHelper;
                Intrinsics.checkNotNull(databaseHelper4);
                databaseHelper4.openDatabase();
                DtcDatabase databaseHelper5 = inicioRelacionesFragment2.dbHelper;
                Intrinsics.checkNotNull(databaseHelper5);
                Cursor cursor2 = databaseHelper5.queryUserEfficiency(inicioRelacionesFragment2.selectedProfile);
                if (cursor2.moveToFirst()) {
                    String profileName = cursor2.getString(1);
                    double[] ratios2 = {cursor2.getDouble(6), cursor2.getDouble(7), cursor2.getDouble(8),
                            cursor2.getDouble(9), cursor2.getDouble(10), cursor2.getDouble(11), cursor2.getDouble(12)};
                    StringBuilder sb = new StringBuilder();
                    sb.append(inicioRelacionesFragment2.getString(R.string.hp_mensaje1));
                    sb.append("\n");
                    int storedCount2 = 0;
                    for (int i14 = 0; i14 < 7; i14++) {
                        if (ratios2[i14] != 0.0d) {
                            storedCount2++;
                            // A newline comes before every entry after the first, and the label
                            // number is the array position plus one. So {3.5, 0, 1.4, 0, ...}
                            // yields lines labelled 1: 3.5 and 3: 1.4, with no 2.
                            sb.append(storedCount2 > 1 ? "\n" : "");
                            sb.append(inicioRelacionesFragment2.getString(R.string.l_veloc));
                            sb.append(i14 + 1);
                            sb.append(": ");
                            sb.append(ratios2[i14]);
                        }
                    }
                    if (storedCount2 == 0) {
                        // With nothing stored, the heading is replaced wholesale by the no-data
                        // text.
                        sb.replace(0, sb.length(), inicioRelacionesFragment2.getString(R.string.iniciorelaciones_no_datos));
                        AppCompatActivity activity2 = inicioRelacionesFragment2.activity;
                        Intrinsics.checkNotNull(activity2);
                        AlertDialog.Builder dialogBuilder2 = new AlertDialog.Builder(activity2, android.R.style.Theme_DeviceDefault_Dialog);
                        String message = sb.toString();
                        AlertDialog.Builder alertParams = dialogBuilder2;
                        alertParams.setMessage(message);
                        dialogBuilder2.setPositiveButton(android.R.string.ok, null);
                        // Type 8 is not a named case, so going back lands in the default branch
                        // and shows the options dialog.
                        dialogBuilder2.setNegativeButton(R.string.eficiencia_regresar, new InicioRelacionesClickListener(inicioRelacionesFragment2, 8));
                        dialogBuilder2.create().show();
                    } else {
                        AppCompatActivity activity3 = inicioRelacionesFragment2.activity;
                        Intrinsics.checkNotNull(activity3);
                        AlertDialog.Builder dialogBuilder3 = new AlertDialog.Builder(activity3, android.R.style.Theme_DeviceDefault_Dialog);
                        String message2 = sb.toString();
                        AlertDialog.Builder alertParams2 = dialogBuilder3;
                        alertParams2.setMessage(message2);
                        dialogBuilder3.setPositiveButton(android.R.string.ok, null);
                        // The modify button is handled by DialogActionListener with action 4 and
                        // the row's name.
                        dialogBuilder3.setNeutralButton(R.string.iniciorelaciones_modif, new DialogActionListener(4, profileName, inicioRelacionesFragment2));
                        // Going back reuses type 0 to show the options dialog again.
                        dialogBuilder3.setNegativeButton(R.string.eficiencia_regresar, new InicioRelacionesClickListener(inicioRelacionesFragment2, 0));
                        dialogBuilder3.create().show();
                    }
                } else {
                    // A missing row only shows a toast; the cursor and database are still closed
                    // below.
                    Toast.makeText(inicioRelacionesFragment2.activity, R.string.iniciorelaciones_no_en_db, 1).show();
                }
                cursor2.close();
                DtcDatabase databaseHelper6 = inicioRelacionesFragment2.dbHelper;
                Intrinsics.checkNotNull(databaseHelper6);
                databaseHelper6.close();
                return;


            // Type 4 deletes the selected profile, only logs the outcome, and reloads the list
            // after closing the database.
            case 4:
                InicioRelacionesFragment inicioRelacionesFragment3 = this.fragment;
                DtcDatabase databaseHelper7 = inicioRelacionesFragment3.dbHelper;
                Intrinsics.checkNotNull(databaseHelper7);
                databaseHelper7.openDatabase();
                DtcDatabase databaseHelper8 = inicioRelacionesFragment3.dbHelper;
                Intrinsics.checkNotNull(databaseHelper8);
                if (databaseHelper8.deleteUserEfficiency(inicioRelacionesFragment3.selectedProfile)) {
                    Log.d("InicioRelacionesFrag", "Eliminado");
                } else {
                    Log.d("InicioRelacionesFrag", "No eliminado");
                }
                DtcDatabase databaseHelper9 = inicioRelacionesFragment3.dbHelper;
                Intrinsics.checkNotNull(databaseHelper9);
                databaseHelper9.close();
                inicioRelacionesFragment3.loadProfiles();
                return;
            // Type 5 reloads the profile list without touching the database here.
            case 5:
                this.fragment.loadProfiles();
                return;
            case 6:
                Dialog dialog3 = this.fragment.nameDialog;
                Intrinsics.checkNotNull(dialog3);
                dialog3.show();
                return;


            // Type 7 resets the selected profile's seven values to 0, then opens
            // relacionesFragment with only its name and no "vels" array.
            case 7:
                InicioRelacionesFragment inicioRelacionesFragment4 = this.fragment;
                DtcDatabase databaseHelper10 = inicioRelacionesFragment4.dbHelper;
                Intrinsics.checkNotNull(databaseHelper10);
                databaseHelper10.openDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_nombre", inicioRelacionesFragment4.selectedProfile);
                // Only the first seven column names are used, so VELOCITY_COLUMNS needs at least
                // seven entries or the loop throws ArrayIndexOutOfBoundsException.
                String[] columns = DtcDatabase.VELOCITY_COLUMNS;
                for (int i2 = 0; i2 < 7; i2++) {
                    contentValues.put(columns[i2], Integer.valueOf(0));
                }
                DtcDatabase databaseHelper11 = inicioRelacionesFragment4.dbHelper;
                Intrinsics.checkNotNull(databaseHelper11);
                // The update result only picks which toast is shown; the navigation below happens
                // either way.
                if (databaseHelper11.updateUserEfficiency(contentValues)) {
                    Toast.makeText(inicioRelacionesFragment4.activity, R.string.eficiencia_nuevos, 1).show();
                } else {
                    Toast.makeText(inicioRelacionesFragment4.activity, R.string.eficiencia_descartar, 1).show();
                }
                DtcDatabase databaseHelper12 = inicioRelacionesFragment4.dbHelper;
                Intrinsics.checkNotNull(databaseHelper12);
                databaseHelper12.close();
                Bundle bundle2 = new Bundle();
                bundle2.putString("_nombre", inicioRelacionesFragment4.selectedProfile);
                NavHostFragment.findNavController(inicioRelacionesFragment4).navigate(R.id.action_inicioRelacionesFragment_to_relacionesFragment, bundle2);
                return;

            // Covers type 8 and any other unlisted value.
            default:
                Dialog dialog4 = this.fragment.optionsDialog;
                Intrinsics.checkNotNull(dialog4);
                dialog4.show();
                return;
        }
    }
}
