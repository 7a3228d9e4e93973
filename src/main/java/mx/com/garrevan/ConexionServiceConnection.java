/*
 * Hands a bound BluetoothService to ConexionFragment. Once binding completes, the service is taken
 * out of the binder and stored on the fragment. A main-looper Handler with a
 * ConexionHandlerCallback is then registered with the service under "conexion_handler", so
 * anything sent through that handler runs on the UI thread. Disconnect only clears the fragment's
 * reference.
 */
package mx.com.garrevan;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.relations.BluetoothBinder;
import binding.ConexionHandlerCallback;
import mx.com.garrevan.services.BluetoothService;
import kotlin.jvm.internal.Intrinsics;

public final class ConexionServiceConnection implements ServiceConnection {
    public final ConexionFragment fragment;

    public ConexionServiceConnection(ConexionFragment conexionFragment) {
        this.fragment = conexionFragment;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Intrinsics.checkNotNullParameter(iBinder, "arg1");
        // The binder must be a BluetoothBinder; any other IBinder makes this cast throw
        // ClassCastException.
        BluetoothService service = ((BluetoothBinder) iBinder).service;
        ConexionFragment conexionFragment = this.fragment;
        conexionFragment.bluetoothService = service;

        Handler handler = new Handler(Looper.getMainLooper(), new ConexionHandlerCallback(conexionFragment, 13));

        BluetoothService bluetoothService1 = conexionFragment.bluetoothService;
        Intrinsics.checkNotNull(bluetoothService1);
        bluetoothService1.addHandler(handler, "conexion_handler");
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.fragment.bluetoothService = null;
    }
}
