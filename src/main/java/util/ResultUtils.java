package util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * Socket helper for ConnectionThread's "1" connection mode (preferencia_conexion): an RFCOMM
 * socket to the SPP service record without authentication or encryption, for interfaces that
 * refuse the secure link.
 */
public final class ResultUtils {
    private ResultUtils() {
    }

    public static BluetoothSocket createInsecureSocket(BluetoothDevice device, UUID uuid) throws IOException {
        return device.createInsecureRfcommSocketToServiceRecord(uuid);
    }
}
