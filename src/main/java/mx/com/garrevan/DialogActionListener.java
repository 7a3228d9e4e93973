/*
 * Dispatches dialog clicks by an action code fixed at construction, with two untyped payloads
 * whose types depend on that code. Action 0 restarts the parent fragment's Bluetooth connection to
 * the chosen device, 1 shows a timer dialog and starts a countdown, and 4 navigates to the
 * modify-relations destination for a named profile. Action 2, 3 and the default each add a typed
 * name to the owning fragment's database. They open it, insert, toast the outcome, close it and
 * reload that fragment's profiles, in that order.
 */
package mx.com.garrevan;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import dialog.TimerDialog;
import mx.com.garrevan.services.BluetoothService;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 4 select their own branch and every other value runs the default one; the casts
     * of first and second throw ClassCastException when the payloads do not match the code.
     */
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
                Ref.ObjectRef selectedDevice = (Ref.ObjectRef) this.second;
                // The service is reached through the dialog's parent fragment, so the dialog must
                // still be attached to a ConexionFragment or requireParentFragment throws.
                BluetoothService bluetoothService = ((ConexionFragment) dialogoConexionFragment.requireParentFragment()).bluetoothService;
                Intrinsics.checkNotNull(bluetoothService);
                bluetoothService.stop();
                try {
                    // Stop and reconnect are separated by one second; the sleep blocks the thread
                    // that delivered the click.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the finally block still attempts the reconnect.
                    Log.e("ConexionFragment", e.toString());
                } finally {
                    // Reconnect using the last 17 characters (the device address) of the selected entry.
                    CharSequence value = (CharSequence) selectedDevice.element;
                    // A null or blank selection skips the reconnect and leaves the service
                    // stopped.
                    if (value != null && !kotlin.text.StringsKt.isBlank(value)) {
                        BluetoothService bluetoothService2 = ((ConexionFragment) dialogoConexionFragment.requireParentFragment()).bluetoothService;
                        Intrinsics.checkNotNull(bluetoothService2);
                        String str = (String) selectedDevice.element;
                        // For a 20-character entry this keeps characters 3 to 19; an entry shorter
                        // than 17 characters makes substring throw.
                        String substring = str.substring(str.length() - 17);
                        Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
                        bluetoothService2.connect(substring);
                    }
                }
                return;
            // The timer dialog is shown before the countdown starts.
            case 1:
                ((TimerDialog) this.first).show();
                ((CuartoMillaCountdown) this.second).start();
                return;
            case 2:
                String obj = ((EditText) this.first).getText().toString();
                // An empty name is dropped silently here, while action 3 and the default toast for
                // it; the field is cleared afterwards in every case.
                if (obj.length() != 0) {
                    DtcDatabase scannerDatabaseHelper = ((InicioEficienciaFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper);
                    // The database stays open only around the insert; loadProfiles runs after it
                    // is closed.
                    scannerDatabaseHelper.openDatabase();
                    DtcDatabase scannerDatabaseHelper2 = ((InicioEficienciaFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper2);
                    // True from the insert picks the added message, false the already-present one;
                    // both toasts use the long duration.
                    if (scannerDatabaseHelper2.insertUserEfficiency(obj)) {
                        Toast.makeText(((InicioEficienciaFragment) this.second).activity, R.string.eficiencia_anadido, 1).show();
                    } else {
                        Toast.makeText(((InicioEficienciaFragment) this.second).activity, R.string.eficiencia_ya, 1).show();
                    }
                    DtcDatabase scannerDatabaseHelper3 = ((InicioEficienciaFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper3);
                    scannerDatabaseHelper3.close();
                    ((InicioEficienciaFragment) this.second).loadProfiles();
                }
                ((EditText) this.first).setText("");
                return;
            case 3:
                String obj2 = ((EditText) this.first).getText().toString();
                // An empty name only toasts; nothing is written.
                if (obj2.length() == 0) {
                    Toast.makeText(((InicioRelacionesFragment) this.second).activity, R.string.eficiencia_no_nombre, 1).show();
                } else {
                    DtcDatabase scannerDatabaseHelper4 = ((InicioRelacionesFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper4);
                    scannerDatabaseHelper4.openDatabase();
                    DtcDatabase scannerDatabaseHelper5 = ((InicioRelacionesFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper5);
                    // Same insert and messages as action 2, here on the relations fragment's
                    // database.
                    if (scannerDatabaseHelper5.insertUserEfficiency(obj2)) {
                        Toast.makeText(((InicioRelacionesFragment) this.second).activity, R.string.eficiencia_anadido, 1).show();
                    } else {
                        Toast.makeText(((InicioRelacionesFragment) this.second).activity, R.string.eficiencia_ya, 1).show();
                    }
                    DtcDatabase scannerDatabaseHelper6 = ((InicioRelacionesFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper6);
                    scannerDatabaseHelper6.close();
                    ((InicioRelacionesFragment) this.second).loadProfiles();
                }
                ((EditText) this.first).setText("");
                return;
            case 4:
                // first is the profile name, passed to the destination as the _nombre argument.
                String str3 = (String) this.first;
                Bundle bundle = new Bundle();
                bundle.putString("_nombre", str3);
                androidx.navigation.fragment.NavHostFragment.findNavController((InicioRelacionesFragment) this.second).navigate(R.id.action_inicioRelacionesFragment_to_modificarRelacionesFragment, bundle);
                return;
            default:
                // Repeats action 3 for the virtual dashboard fragment; any unknown action code
                // lands here, so second must then be an InicioTableroVirtualFragment.
                String obj3 = ((EditText) this.first).getText().toString();
                if (obj3.length() == 0) {
                    Toast.makeText(((InicioTableroVirtualFragment) this.second).activity, R.string.eficiencia_no_nombre, 1).show();
                } else {
                    DtcDatabase scannerDatabaseHelper7 = ((InicioTableroVirtualFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper7);
                    scannerDatabaseHelper7.openDatabase();
                    DtcDatabase scannerDatabaseHelper8 = ((InicioTableroVirtualFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper8);
                    if (scannerDatabaseHelper8.insertUserEfficiency(obj3)) {
                        Toast.makeText(((InicioTableroVirtualFragment) this.second).activity, R.string.eficiencia_anadido, 1).show();
                    } else {
                        Toast.makeText(((InicioTableroVirtualFragment) this.second).activity, R.string.eficiencia_ya, 1).show();
                    }
                    DtcDatabase scannerDatabaseHelper9 = ((InicioTableroVirtualFragment) this.second).dbHelper;
                    Intrinsics.checkNotNull(scannerDatabaseHelper9);
                    scannerDatabaseHelper9.close();
                    ((InicioTableroVirtualFragment) this.second).loadProfiles();
                }
                ((EditText) this.first).setText("");
                return;
        }
    }
}
