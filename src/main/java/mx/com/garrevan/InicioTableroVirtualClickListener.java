package mx.com.garrevan;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import r6.g_2;
import v1.v_2;

/**
 * Dialog button handler for the virtual dashboard start screen. Type 0 shows the name dialog, 1
 * opens the dashboard for the selected profile, and any other type deletes that profile.
 */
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
        ScannerDatabaseHelper scannerDatabaseHelper;
        switch (this.type) {
            case 0:
                Dialog dialog2 = this.fragment.nameDialog;
                g_2.b(dialog2);
                dialog2.show();
                return;

            // This branch is written before case 1 but is reached only by types other than 0 and
            // 1, because switch labels match by value, not by order.
            default:
                inicioTableroVirtualFragment = this.fragment;
                scannerDatabaseHelper = inicioTableroVirtualFragment.dbHelper;
                g_2.b(scannerDatabaseHelper);
                scannerDatabaseHelper.openDatabase();
                ScannerDatabaseHelper scannerDatabaseHelper2 = inicioTableroVirtualFragment.dbHelper;
                g_2.b(scannerDatabaseHelper2);
                if (scannerDatabaseHelper2.deleteUserEfficiency(inicioTableroVirtualFragment.selectedProfile)) {
                    Log.d("PruebaDatabaseFragment", "Eliminado");
                } else {
                    Log.d("PruebaDatabaseFragment", "No eliminado");
                }
                ScannerDatabaseHelper scannerDatabaseHelper3 = inicioTableroVirtualFragment.dbHelper;
                g_2.b(scannerDatabaseHelper3);
                scannerDatabaseHelper3.close();
                // The profile list is reloaded after the delete and the close.
                inicioTableroVirtualFragment.loadProfiles();
                return;

            case 1:
                InicioTableroVirtualFragment inicioTableroVirtualFragment2 = this.fragment;
                ScannerDatabaseHelper databaseHelper = inicioTableroVirtualFragment2.dbHelper;
                g_2.b(databaseHelper);
                databaseHelper.openDatabase();
                ScannerDatabaseHelper databaseHelper2 = inicioTableroVirtualFragment2.dbHelper;
                g_2.b(databaseHelper2);
                Cursor cursor = databaseHelper2.queryUserEfficiency(inicioTableroVirtualFragment2.selectedProfile);
                // With no row for the profile nothing happens. As the last case it needs no
                // return.
                if (cursor.moveToFirst()) {
                    String profileName = cursor.getString(1);
                    Bundle bundle = new Bundle();
                    bundle.putString("_nombre", profileName);
                    v_2.i(inicioTableroVirtualFragment2).b(R.id.action_inicioTableroVirtualFragment_to_tableroVirtualFragment, bundle);
                }
        }
    }
}
