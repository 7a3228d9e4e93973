/*
 * Handles dialog buttons of InicioTableroVirtualFragment, with the type fixed at construction
 * choosing the action. Type 0 shows the name dialog, 1 opens tableroVirtualFragment for the
 * selected profile, and any other type deletes that profile. Both database paths open the
 * fragment's DtcDatabase, do one query or delete, and close it again.
 */
package mx.com.garrevan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

public final class InicioTableroVirtualClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final InicioTableroVirtualFragment fragment;

    public InicioTableroVirtualClickListener(InicioTableroVirtualFragment inicioTableroVirtualFragment, int type) {
        this.type = type;
        this.fragment = inicioTableroVirtualFragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        InicioTableroVirtualFragment inicioTableroVirtualFragment;
        DtcDatabase scannerDatabaseHelper;
        switch (this.type) {
            case 0:
                Dialog dialog2 = this.fragment.nameDialog;
                Intrinsics.checkNotNull(dialog2);
                dialog2.show();
                return;

            // The default label sits before case 1, but Java matches case 1 by value regardless of
            // order, and default returns, so it never falls into case 1. It deletes the selected
            // profile for every type other than 0 and 1.
            default:
                inicioTableroVirtualFragment = this.fragment;
                scannerDatabaseHelper = inicioTableroVirtualFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper);
                scannerDatabaseHelper.openDatabase();
                DtcDatabase scannerDatabaseHelper2 = inicioTableroVirtualFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper2);
                // The delete result is only logged; the list is reloaded after closing either way.
                if (scannerDatabaseHelper2.deleteUserEfficiency(inicioTableroVirtualFragment.selectedProfile)) {
                    Log.d("PruebaDatabaseFragment", "Eliminado");
                } else {
                    Log.d("PruebaDatabaseFragment", "No eliminado");
                }
                DtcDatabase scannerDatabaseHelper3 = inicioTableroVirtualFragment.dbHelper;
                Intrinsics.checkNotNull(scannerDatabaseHelper3);
                scannerDatabaseHelper3.close();
                inicioTableroVirtualFragment.loadProfiles();
                return;

            case 1:
                InicioTableroVirtualFragment inicioTableroVirtualFragment2 = this.fragment;
                DtcDatabase databaseHelper = inicioTableroVirtualFragment2.dbHelper;
                Intrinsics.checkNotNull(databaseHelper);
                databaseHelper.openDatabase();
                DtcDatabase databaseHelper2 = inicioTableroVirtualFragment2.dbHelper;
                Intrinsics.checkNotNull(databaseHelper2);
                Cursor cursor = databaseHelper2.queryUserEfficiency(inicioTableroVirtualFragment2.selectedProfile);
                // The name passed on comes from column 1 of the row; with no row, the screen stays
                // and only the close runs.
                if (cursor.moveToFirst()) {
                    String profileName = cursor.getString(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("_nombre", profileName);
                    NavHostFragment.findNavController(inicioTableroVirtualFragment2).navigate(R.id.action_inicioTableroVirtualFragment_to_tableroVirtualFragment, bundle);
                }
                cursor.close();
                // databaseHelper2 is the same dbHelper that was opened, and case 1 ends the
                // switch, so no return is needed.
                databaseHelper2.close();
        }
    }
}
