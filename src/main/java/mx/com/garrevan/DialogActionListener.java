package mx.com.garrevan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import dialog.TimerDialog;
import mx.com.garrevan.services.BluetoothService;
import r6.g_2;
import r6.l_2;
import v1.v_2;

/**
 * action decides how first and second are cast, so each construction must pass the pair its action
 * expects or onClick throws ClassCastException.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int action;
    public final Object first;
    public final Object second;

    public DialogActionListener(int i, Object obj, Object obj2) {
        this.action = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.action) {
            case 0:
                ConexionFragment.DialogoConexionFragment dialogoConexionFragment = (ConexionFragment.DialogoConexionFragment) this.first;
                l_2 selectedDevice = (l_2) this.second;
                BluetoothService bluetoothService = ((ConexionFragment) dialogoConexionFragment.W()).bluetoothService;
                g_2.b(bluetoothService);
                // Stops the current connection and waits one second; the finally block tries the
                // reconnect even when the sleep is interrupted.
                bluetoothService.stop();
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    Log.e("ConexionFragment", e.toString());
                } finally {
                    // Reconnect using the last 17 characters (the device address) of the selected entry.
                    CharSequence value = (CharSequence) selectedDevice.c;
                    // Null entries skip the reconnect; an entry under 17 characters makes
                    // substring throw. For a 20-character entry, substring(3) keeps characters 3
                    // through 19.
                    if (value != null && !y6.g_2.V(value)) {
                        BluetoothService bluetoothService2 = ((ConexionFragment) dialogoConexionFragment.W()).bluetoothService;
                        g_2.b(bluetoothService2);
                        String str = (String) selectedDevice.c;
                        String substring = str.substring(str.length() - 17);
                        g_2.d(substring, "substring(...)");
                        bluetoothService2.connect(substring);
                    }
                }
                return;
            case 1:
                ((TimerDialog) this.first).show();
                ((CuartoMillaCountdown) this.second).start();
                return;
            case 2:
                String obj = ((EditText) this.first).getText().toString();
                // An empty name saves nothing and shows no message, unlike action 3 and the
                // default; the field is cleared either way.
                if (obj.length() != 0) {
                    ScannerDatabaseHelper scannerDatabaseHelper = ((InicioEficienciaFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper);
                    scannerDatabaseHelper.openDatabase();
                    ScannerDatabaseHelper scannerDatabaseHelper2 = ((InicioEficienciaFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper2);
                    // A false result shows eficiencia_ya instead of eficiencia_anadido.
                    if (scannerDatabaseHelper2.insertUserEfficiency(obj)) {
                        Toast.makeText(((InicioEficienciaFragment) this.second).activity, R.string.eficiencia_anadido, 1).show();
                    } else {
                        Toast.makeText(((InicioEficienciaFragment) this.second).activity, R.string.eficiencia_ya, 1).show();
                    }
                    ScannerDatabaseHelper scannerDatabaseHelper3 = ((InicioEficienciaFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper3);
                    // The database is closed before loadProfiles is called.
                    scannerDatabaseHelper3.close();
                    ((InicioEficienciaFragment) this.second).loadProfiles();
                }
                ((EditText) this.first).setText("");
                return;
            case 3:
                String obj2 = ((EditText) this.first).getText().toString();
                // Same steps as action 2 for InicioRelacionesFragment, but an empty name shows
                // eficiencia_no_nombre.
                if (obj2.length() == 0) {
                    Toast.makeText(((InicioRelacionesFragment) this.second).activity, R.string.eficiencia_no_nombre, 1).show();
                } else {
                    ScannerDatabaseHelper scannerDatabaseHelper4 = ((InicioRelacionesFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper4);
                    scannerDatabaseHelper4.openDatabase();
                    ScannerDatabaseHelper scannerDatabaseHelper5 = ((InicioRelacionesFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper5);
                    if (scannerDatabaseHelper5.insertUserEfficiency(obj2)) {
                        Toast.makeText(((InicioRelacionesFragment) this.second).activity, R.string.eficiencia_anadido, 1).show();
                    } else {
                        Toast.makeText(((InicioRelacionesFragment) this.second).activity, R.string.eficiencia_ya, 1).show();
                    }
                    ScannerDatabaseHelper scannerDatabaseHelper6 = ((InicioRelacionesFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper6);
                    scannerDatabaseHelper6.close();
                    ((InicioRelacionesFragment) this.second).loadProfiles();
                }
                ((EditText) this.first).setText("");
                return;
            case 4:
                String str3 = (String) this.first;
                Bundle bundle = new Bundle();
                // first is the profile name, put under "_nombre" in the bundle.
                bundle.putString("_nombre", str3);
                v_2.i((InicioRelacionesFragment) this.second).b(R.id.action_inicioRelacionesFragment_to_modificarRelacionesFragment, bundle);
                return;
            // Any action above 4 lands here and expects an InicioTableroVirtualFragment as second.
            default:
                String obj3 = ((EditText) this.first).getText().toString();
                if (obj3.length() == 0) {
                    Toast.makeText(((InicioTableroVirtualFragment) this.second).activity, R.string.eficiencia_no_nombre, 1).show();
                } else {
                    ScannerDatabaseHelper scannerDatabaseHelper7 = ((InicioTableroVirtualFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper7);
                    scannerDatabaseHelper7.openDatabase();
                    ScannerDatabaseHelper scannerDatabaseHelper8 = ((InicioTableroVirtualFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper8);
                    if (scannerDatabaseHelper8.insertUserEfficiency(obj3)) {
                        Toast.makeText(((InicioTableroVirtualFragment) this.second).activity, R.string.eficiencia_anadido, 1).show();
                    } else {
                        Toast.makeText(((InicioTableroVirtualFragment) this.second).activity, R.string.eficiencia_ya, 1).show();
                    }
                    ScannerDatabaseHelper scannerDatabaseHelper9 = ((InicioTableroVirtualFragment) this.second).dbHelper;
                    g_2.b(scannerDatabaseHelper9);
                    scannerDatabaseHelper9.close();
                    ((InicioTableroVirtualFragment) this.second).loadProfiles();
                }
                ((EditText) this.first).setText("");
                return;
        }
    }
}
