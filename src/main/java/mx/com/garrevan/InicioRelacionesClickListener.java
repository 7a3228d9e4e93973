package mx.com.garrevan;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bluetooth.f_2;
import r6.g_2;
import v1.v_2;
import z2.x_2;

/**
 * Dialog button handler for the gear-ratio start screen. Type 1 starts capture, 2 shows the edit
 * dialog, 3 lists the stored ratios, 4 deletes, 5 reloads, 6 shows the name dialog and 7 clears
 * the ratios and starts capture. Type 0 and any unlisted type show the options dialog.
 */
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
                g_2.b(dialog);
                dialog.show();
                return;
            case 1:
                InicioRelacionesFragment inicioRelacionesFragment = this.fragment;
                ScannerDatabaseHelper databaseHelper = inicioRelacionesFragment.dbHelper;
                g_2.b(databaseHelper);
                databaseHelper.openDatabase();
                ScannerDatabaseHelper databaseHelper2 = inicioRelacionesFragment.dbHelper;
                g_2.b(databaseHelper2);
                Cursor cursor = databaseHelper2.queryUserEfficiency(inicioRelacionesFragment.selectedProfile);
                if (cursor.moveToFirst()) {
                    // Columns 6 to 12 hold seven gear values. A value of 0.0 means that gear has
                    // none stored.
                    double[] ratios = {cursor.getDouble(6), cursor.getDouble(7), cursor.getDouble(8),
                            cursor.getDouble(9), cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12)};
                    // Count the gears that already have a stored value
                    int storedCount = 0;
                    for (int i12 = 0; i12 < 7; i12++) {
                        if (ratios[i12] != 0.0d) {
                            storedCount++;
                        }
                    }
                    // With nothing stored, go straight to capture with the current array.
                    // Otherwise ask first; continuing runs type 7, which zeroes the stored values.
                    if (storedCount == 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("_nombre", inicioRelacionesFragment.selectedProfile);
                        bundle.putDoubleArray("vels", ratios);
                        v_2.i(inicioRelacionesFragment).b(R.id.action_inicioRelacionesFragment_to_relacionesFragment, bundle);
                    } else {
                        AppCompatActivity activity = inicioRelacionesFragment.activity;
                        g_2.b(activity);
                        x_2 dialogBuilder = new x_2(activity, android.R.style.Theme_DeviceDefault_Dialog);
                        dialogBuilder.e(R.string.iniciorelaciones_ya_hay);
                        dialogBuilder.j(R.string.continuar2, new InicioRelacionesClickListener(inicioRelacionesFragment, 7));
                        dialogBuilder.g(android.R.string.cancel, (DialogInterface.OnClickListener) null);
                        dialogBuilder.a().show();
                    }
                }
                ScannerDatabaseHelper databaseHelper3 = inicioRelacionesFragment.dbHelper;
                g_2.b(databaseHelper3);
                databaseHelper3.close();
                return;
            case 2:
                Dialog dialog2 = this.fragment.editDialog;
                g_2.b(dialog2);
                dialog2.show();
                return;


            case 3:
                InicioRelacionesFragment inicioRelacionesFragment2 = this.fragment;
                ScannerDatabaseHelper databaseHelper4 = inicioRelacionesFragment2.dbHelper;
                g_2.b(databaseHelper4);
                databaseHelper4.openDatabase();
                ScannerDatabaseHelper databaseHelper5 = inicioRelacionesFragment2.dbHelper;
                g_2.b(databaseHelper5);
                Cursor cursor2 = databaseHelper5.queryUserEfficiency(inicioRelacionesFragment2.selectedProfile);
                if (cursor2.moveToFirst()) {
                    String profileName = cursor2.getString(1);
                    double[] ratios2 = {cursor2.getDouble(6), cursor2.getDouble(7), cursor2.getDouble(8),
                            cursor2.getDouble(9), cursor2.getDouble(10), cursor2.getDouble(11), cursor2.getDouble(12)};
                    StringBuilder sb = new StringBuilder();
                    sb.append(inicioRelacionesFragment2.q(R.string.hp_mensaje1));
                    sb.append("\n");
                    int storedCount2 = 0;
                    for (int i14 = 0; i14 < 7; i14++) {
                        // Gears whose value is 0.0 are left out of both the list and the count.
                        if (ratios2[i14] != 0.0d) {
                            storedCount2++;
                            sb.append(inicioRelacionesFragment2.q(R.string.l_veloc));
                            sb.append(i14 + 1);
                            sb.append(": ");
                            sb.append(ratios2[i14]);
                            sb.append(i14 < 6 && ratios2[i14] != ((double) 6) && ratios2[i14 + 1] != 0.0d ? "\n" : "");
                        }
                    }
                    // When all seven gears are empty, the heading is replaced by the no-data text.
                    // The back button then opens the options dialog through type 8, which falls to
                    // the default branch.
                    if (storedCount2 == 0) {
                        sb.replace(0, sb.length(), inicioRelacionesFragment2.q(R.string.iniciorelaciones_no_datos));
                        AppCompatActivity activity2 = inicioRelacionesFragment2.activity;
                        g_2.b(activity2);
                        x_2 dialogBuilder2 = new x_2(activity2, android.R.style.Theme_DeviceDefault_Dialog);
                        String message = sb.toString();
                        f_2 alertParams = (f_2) dialogBuilder2.d;
                        alertParams.g = message;
                        dialogBuilder2.j(android.R.string.ok, null);
                        dialogBuilder2.g(R.string.eficiencia_regresar, new InicioRelacionesClickListener(inicioRelacionesFragment2, 8));
                        dialogBuilder2.a().show();
                    } else {
                        AppCompatActivity activity3 = inicioRelacionesFragment2.activity;
                        g_2.b(activity3);
                        x_2 dialogBuilder3 = new x_2(activity3, android.R.style.Theme_DeviceDefault_Dialog);
                        String message2 = sb.toString();
                        f_2 alertParams2 = (f_2) dialogBuilder3.d;
                        alertParams2.g = message2;
                        dialogBuilder3.j(android.R.string.ok, null);
                        // The modify button hands this profile's name to DialogActionListener with
                        // type 4.
                        dialogBuilder3.i(R.string.iniciorelaciones_modif, new DialogActionListener(4, profileName, inicioRelacionesFragment2));
                        dialogBuilder3.g(R.string.eficiencia_regresar, new InicioRelacionesClickListener(inicioRelacionesFragment2, 0));
                        dialogBuilder3.a().show();
                    }
                } else {
                    // There is no row for the selected profile.
                    Toast.makeText(inicioRelacionesFragment2.activity, R.string.iniciorelaciones_no_en_db, 1).show();
                }
                // The database is closed on every path of this case.
                ScannerDatabaseHelper databaseHelper6 = inicioRelacionesFragment2.dbHelper;
                g_2.b(databaseHelper6);
                databaseHelper6.close();
                return;


            case 4:
                InicioRelacionesFragment inicioRelacionesFragment3 = this.fragment;
                ScannerDatabaseHelper databaseHelper7 = inicioRelacionesFragment3.dbHelper;
                g_2.b(databaseHelper7);
                databaseHelper7.openDatabase();
                ScannerDatabaseHelper databaseHelper8 = inicioRelacionesFragment3.dbHelper;
                g_2.b(databaseHelper8);
                if (databaseHelper8.deleteUserEfficiency(inicioRelacionesFragment3.selectedProfile)) {
                    Log.d("InicioRelacionesFrag", "Eliminado");
                } else {
                    Log.d("InicioRelacionesFrag", "No eliminado");
                }
                ScannerDatabaseHelper databaseHelper9 = inicioRelacionesFragment3.dbHelper;
                g_2.b(databaseHelper9);
                databaseHelper9.close();
                inicioRelacionesFragment3.loadProfiles();
                return;
            case 5:
                this.fragment.loadProfiles();
                return;
            case 6:
                Dialog dialog3 = this.fragment.nameDialog;
                g_2.b(dialog3);
                dialog3.show();
                return;


            case 7:
                InicioRelacionesFragment inicioRelacionesFragment4 = this.fragment;
                ScannerDatabaseHelper databaseHelper10 = inicioRelacionesFragment4.dbHelper;
                g_2.b(databaseHelper10);
                databaseHelper10.openDatabase();
                ContentValues contentValues = new ContentValues();
                contentValues.put("_nombre", inicioRelacionesFragment4.selectedProfile);
                // VELOCITY_COLUMNS needs at least seven entries. Each gear is reset to 0, which
                // type 1 and type 3 read as not stored.
                String[] columns = ScannerDatabaseHelper.VELOCITY_COLUMNS;
                for (int i2 = 0; i2 < 7; i2++) {
                    contentValues.put(columns[i2], Integer.valueOf(0));
                }
                ScannerDatabaseHelper databaseHelper11 = inicioRelacionesFragment4.dbHelper;
                g_2.b(databaseHelper11);
                // The navigation below happens whether or not the update succeeded; only the
                // message differs.
                if (databaseHelper11.updateUserEfficiency(contentValues)) {
                    Toast.makeText(inicioRelacionesFragment4.activity, R.string.eficiencia_nuevos, 1).show();
                } else {
                    Toast.makeText(inicioRelacionesFragment4.activity, R.string.eficiencia_descartar, 1).show();
                }
                ScannerDatabaseHelper databaseHelper12 = inicioRelacionesFragment4.dbHelper;
                g_2.b(databaseHelper12);
                databaseHelper12.close();
                Bundle bundle2 = new Bundle();
                // Only the name is passed here, with no ratio array, unlike type 1.
                bundle2.putString("_nombre", inicioRelacionesFragment4.selectedProfile);
                v_2.i(inicioRelacionesFragment4).b(R.id.action_inicioRelacionesFragment_to_relacionesFragment, bundle2);
                return;

            default:
                Dialog dialog4 = this.fragment.optionsDialog;
                g_2.b(dialog4);
                dialog4.show();
                return;
        }
    }
}
