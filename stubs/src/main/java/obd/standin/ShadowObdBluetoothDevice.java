package obd.standin;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.UUID;

/*
 * STAND-IN for the OBD interface device: this is NOT the app's code. Robolectric shadow of
 * BluetoothDevice (registered in src/test/resources/robolectric.properties) whose RFCOMM sockets,
 * secure or not, lead to the stand-in interface paired by ObdStandIn.install(); sockets to any
 * other device fail to connect, as a device that does not answer.
 */
@Implements(BluetoothDevice.class)
public class ShadowObdBluetoothDevice extends ShadowBluetoothDevice {
    @RealObject
    private BluetoothDevice device;

    @Implementation
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return ObdStandIn.openSocket(device, true);
    }

    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        return ObdStandIn.openSocket(device, false);
    }
}
