/*
 * Reacts to dialog button clicks on the efficiency start screen, with the type fixed at
 * construction choosing the action. Types 1 to 3 each open the fragment's DtcDatabase, then look
 * up or delete the selected profile, and close the database again before returning. Type 2's
 * summary dialog reopens the options dialog through a new instance of type 4, so these listeners
 * chain dialogs together. Types 0 and 4 just show the fragment's name and options dialogs, and any
 * other type opens the connection screen.
 */
package mx.com.garrevan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

public final class InicioEficienciaClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final InicioEficienciaFragment fragment;

    public InicioEficienciaClickListener(InicioEficienciaFragment inicioEficienciaFragment, int type) {
        this.type = type;
        this.fragment = inicioEficienciaFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        InicioEficienciaFragment inicioEficienciaFragment;
        DtcDatabase scannerDatabaseHelper;
        switch (this.type) {

            // Type 0 needs nameDialog already built by the fragment; a null value makes
            // checkNotNull throw.
            case 0:
                Dialog dialog3 = this.fragment.nameDialog;
                Intrinsics.checkNotNull(dialog3);
                dialog3.show();
                return;

            // Type 2 shows a summary of the selected profile in the user's unit system without
            // leaving the screen.
            case 2:
                inicioEficienciaFragment = this.fragment;
                scannerDatabaseHelper = inicioEficienciaFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper);
                scannerDatabaseHelper.openDatabase();
                DtcDatabase scannerDatabaseHelper2 = inicioEficienciaFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper2);
                // The columns read below are 1 name, 2 time, 3 litres and 4 distance.
                Cursor cursor = scannerDatabaseHelper2.queryUserEfficiency(inicioEficienciaFragment.selectedProfile);
                String distanceUnit = " " + inicioEficienciaFragment.getString(R.string.eficiencia_u_km);
                String volumeUnit = " " + inicioEficienciaFragment.getString(R.string.eficiencia_u_l);
                String efficiencyUnit = " " + inicioEficienciaFragment.getString(R.string.eficiencia_u_kmpl);
                SharedPreferences sharedPreferences = inicioEficienciaFragment.preferences;
                Intrinsics.checkNotNull(sharedPreferences);
                // Only the value "2" selects imperial units; the default "1" and any other stored
                // value keep metric, with both factors at 1.
                String string = sharedPreferences.getString("pSistemas", "1");
                double volumeFactor;
                double distanceFactor;
                if (Intrinsics.areEqual(string, "2")) {
                    // Imperial units: litres to gallons, kilometres to miles
                    distanceUnit = " " + inicioEficienciaFragment.getString(R.string.eficiencia_u_mi);
                    volumeUnit = " " + inicioEficienciaFragment.getString(R.string.eficiencia_u_gal);
                    efficiencyUnit = " " + inicioEficienciaFragment.getString(R.string.eficiencia_u_mpg);
                    // With these factors 10 L becomes about 2.6417 and 100 km about 62.137, the
                    // numbers used in the efficiency example below.
                    volumeFactor = 0.2641720524d;
                    distanceFactor = 0.6213711922d;
                } else {
                    volumeFactor = 1.0d;
                    distanceFactor = 1.0d;
                }
                // An empty result skips the dialog entirely, but the cursor and database are still
                // closed below.
                if (cursor.moveToFirst()) {
                    String profileName;
                    float time;
                    float liters;
                    float distance;
                    float efficiency;
                    // Each pass overwrites the variables, so if several rows match only the last
                    // one is shown.
                    do {
                        profileName = cursor.getString(1);
                        time = cursor.getFloat(2);
                        liters = (float) (cursor.getFloat(3) * volumeFactor);
                        distance = (float) (cursor.getFloat(4) * distanceFactor);
                        // Efficiency is computed from the converted values rather than read from
                        // column 5. For 10 L and 100 km, metric gives 100 / 10 = 10.0, while
                        // imperial gives 62.137 / 2.6417 ≈ 23.52. Zero litres give Infinity, or
                        // NaN when distance is also zero, since this is float division.
                        efficiency = distance / liters;
                    } while (cursor.moveToNext());
                    AppCompatActivity activity = inicioEficienciaFragment.activity;
                    Intrinsics.checkNotNull(activity);
                    // The summary uses the device's default dialog theme and needs the fragment's
                    // activity to be set.
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity, android.R.style.Theme_DeviceDefault_Dialog);
                    StringBuilder sb = new StringBuilder();
                    sb.append(inicioEficienciaFragment.getString(R.string.eficiencia_nombre));
                    sb.append(" ");
                    sb.append(profileName);
                    sb.append("\n");
                    sb.append(inicioEficienciaFragment.getString(R.string.eficiencia_tiempo));
                    sb.append(" ");
                    // Time is never converted and is always labelled in seconds.
                    sb.append(time);
                    sb.append(" s");
                    sb.append("\n");
                    sb.append(inicioEficienciaFragment.getString(R.string.eficiencia_litros_cons));
                    sb.append(" ");
                    sb.append(liters);
                    sb.append(volumeUnit);
                    sb.append("\n");
                    sb.append(inicioEficienciaFragment.getString(R.string.eficiencia_distancia));
                    sb.append(" ");
                    sb.append(distance);
                    sb.append(distanceUnit);
                    sb.append("\n");
                    sb.append(inicioEficienciaFragment.getString(R.string.eficiencia_eficiencia));
                    sb.append(" ");
                    sb.append(efficiency);
                    sb.append(efficiencyUnit);
                    String message = sb.toString();
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(android.R.string.ok, null);
                    // The neutral button returns to the options dialog through a type 4 listener.
                    dialogBuilder.setNeutralButton(R.string.eficiencia_regresar, new InicioEficienciaClickListener(inicioEficienciaFragment, 4));
                    dialogBuilder.create().show();
                }
                cursor.close();
                DtcDatabase scannerDatabaseHelper3 = inicioEficienciaFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper3);
                scannerDatabaseHelper3.close();
                return;

            // Type 3 deletes the selected profile. The result is only logged, and the profile list
            // is reloaded after the database is closed in either case.
            case 3:
                inicioEficienciaFragment = this.fragment;
                scannerDatabaseHelper = inicioEficienciaFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper);
                scannerDatabaseHelper.openDatabase();
                DtcDatabase scannerDatabaseHelper4 = inicioEficienciaFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper4);
                if (scannerDatabaseHelper4.deleteUserEfficiency(inicioEficienciaFragment.selectedProfile)) {
                    Log.d("InicioEficienciaFrag", "Eliminado");
                } else {
                    Log.d("InicioEficienciaFrag", "No eliminado");
                }
                DtcDatabase scannerDatabaseHelper5 = inicioEficienciaFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper5);
                scannerDatabaseHelper5.close();
                inicioEficienciaFragment.loadProfiles();
                return;

            // Type 4 is what the summary dialog's neutral button uses to bring back the options
            // dialog.
            case 4:
                Dialog dialog2 = this.fragment.optionsDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.show();
                return;

            // Type 1 passes the selected profile's stored totals, including column 5's efficiency,
            // to the efficiency screen without unit conversion.
            case 1:
                InicioEficienciaFragment inicioEficienciaFragment4 = this.fragment;
                DtcDatabase scannerDatabaseHelper6 = inicioEficienciaFragment4.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper6);
                scannerDatabaseHelper6.openDatabase();
                DtcDatabase scannerDatabaseHelper7 = inicioEficienciaFragment4.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper7);
                Cursor profileCursor = scannerDatabaseHelper7.queryUserEfficiency(inicioEficienciaFragment4.selectedProfile);
                if (profileCursor.moveToFirst()) {
                    String profileName;
                    float totalTime;
                    float totalLiters;
                    float totalDistance;
                    float totalEfficiency;
                    do {
                        profileName = profileCursor.getString(1);
                        totalTime = profileCursor.getFloat(2);
                        totalLiters = profileCursor.getFloat(3);
                        totalDistance = profileCursor.getFloat(4);
                        totalEfficiency = profileCursor.getFloat(5);
                    } while (profileCursor.moveToNext());
                    // The cursor and database are closed before navigating, because the return
                    // below skips the shared close at the end of this case.
                    profileCursor.close();
                    scannerDatabaseHelper7.close();
                    Bundle bundle = new Bundle();
                    bundle.putString("_nombre", profileName);
                    bundle.putFloat("_tiempo_total", totalTime);
                    bundle.putFloat("_litros_total", totalLiters);
                    bundle.putFloat("_distancia_total", totalDistance);
                    bundle.putFloat("_eficiencia_total", totalEfficiency);
                    NavHostFragment.findNavController(inicioEficienciaFragment4).navigate(R.id.action_inicioEficienciaFragment_to_eficienciaFragment, bundle);
                    return;
                }
                // With no matching row, nothing is shown and the screen stays as it is.
                profileCursor.close();
                scannerDatabaseHelper7.close();
                return;

            // Any type outside 0 to 4 opens the connection screen.
            default:
                NavHostFragment.findNavController(this.fragment).navigate(R.id.conexionFragment, null);
                return;
        }
    }
}
