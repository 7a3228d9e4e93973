/*
 * Handles the efficiency fragment's dialog buttons by an action code fixed at construction,
 * reading and writing the fragment's fields directly. Actions 0 and 1 set the fragment's fuel,
 * distance, time and efficiency values, from its arguments or to zero, and then start
 * EficienciaService. Action 2 saves the accumulated totals through the database and stops the
 * service, 3 stops it without saving, 4 navigates to the connection screen, and the rest dismiss
 * the dialog and go back.
 */
package mx.com.garrevan;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import mx.com.garrevan.services.EficienciaService;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

public final class EficienciaDialogClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final EficienciaFragment fragment;

    public EficienciaDialogClickListener(EficienciaFragment eficienciaFragment, int i) {
        this.action = i;
        this.fragment = eficienciaFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                // requireArguments throws if the fragment has no arguments; a missing key reads as
                // 0.0f, the same as a reset.
                Bundle bundle = this.fragment.requireArguments();
                // All four values are set before the service is started.
                this.fragment.fuelRate = bundle.getFloat("_litros_total");
                this.fragment.distanceRate = bundle.getFloat("_distancia_total");
                this.fragment.timeRate = bundle.getFloat("_tiempo_total");
                this.fragment.efficiency = bundle.getFloat("_eficiencia_total");
                Context context = this.fragment.activity;
                Intrinsics.checkNotNull(context);
                context.startService(new Intent(this.fragment.activity, EficienciaService.class));
                return;
            case 1:
                // Starts from zero for all four values instead of the stored totals.
                this.fragment.fuelRate = 0.0f;
                this.fragment.distanceRate = 0.0f;
                this.fragment.timeRate = 0.0f;
                this.fragment.efficiency = 0.0f;
                Context context2 = this.fragment.activity;
                Intrinsics.checkNotNull(context2);
                context2.startService(new Intent(this.fragment.activity, EficienciaService.class));
                return;
            case 2:
                DtcDatabase scannerDatabaseHelper = this.fragment.dataLoader;
                Intrinsics.checkNotNull(scannerDatabaseHelper);
                scannerDatabaseHelper.openDatabase();
                ContentValues contentValues = new ContentValues();
                // The saved row takes distanceTraveled, fuelConsumed and elapsedTime rather than
                // the rate fields set by actions 0 and 1; only efficiency is shared between the
                // two paths.
                contentValues.put("_nombre", this.fragment.vehicleName);
                contentValues.put("_distancia_total", Double.valueOf(this.fragment.distanceTraveled));
                contentValues.put("_litros_total", Double.valueOf(this.fragment.fuelConsumed));
                contentValues.put("_tiempo_total", Double.valueOf(this.fragment.elapsedTime));
                contentValues.put("_eficiencia_total", Float.valueOf(this.fragment.efficiency));
                DtcDatabase scannerDatabaseHelper2 = this.fragment.dataLoader;
                Intrinsics.checkNotNull(scannerDatabaseHelper2);
                // False from the update picks the discard message; both toasts use the short
                // duration.
                if (scannerDatabaseHelper2.updateUserEfficiency(contentValues)) {
                    Toast.makeText(this.fragment.activity, R.string.eficiencia_guardado, 0).show();
                } else {
                    Toast.makeText(this.fragment.activity, R.string.eficiencia_descartar, 0).show();
                }
                DtcDatabase scannerDatabaseHelper3 = this.fragment.dataLoader;
                Intrinsics.checkNotNull(scannerDatabaseHelper3);
                scannerDatabaseHelper3.close();
                Context context3 = this.fragment.activity;
                Intrinsics.checkNotNull(context3);
                // serviceIntent must be set before this runs; if it is null,
                // UninitializedPropertyAccessException is thrown after the save and the database
                // close have already happened.
                Intent intent = this.fragment.serviceIntent;
                if (intent != null) {
                    context3.stopService(intent);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("serviceIntent");
                    throw null;
                }
            case 3:
                Context context4 = this.fragment.activity;
                Intrinsics.checkNotNull(context4);
                // Stops the service without saving, under the same serviceIntent precondition as
                // action 2.
                Intent intent2 = this.fragment.serviceIntent;
                if (intent2 != null) {
                    context4.stopService(intent2);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("serviceIntent");
                    throw null;
                }
            case 4:
                // Navigates with no arguments.
                NavHostFragment.findNavController(this.fragment).navigate(R.id.conexionFragment, null);
                return;
            case 5:
                // Dismiss is skipped when the dialog reference is null; navigating back still
                // happens.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
            default:
                // Any code outside 0 to 5 behaves exactly like 5.
                if (dialogInterface != null) {
                    dialogInterface.dismiss();
                }
                NavHostFragment.findNavController(this.fragment).navigateUp();
                return;
        }
    }
}
