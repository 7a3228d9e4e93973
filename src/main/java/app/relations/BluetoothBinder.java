package app.relations;

import android.os.Binder;

import mx.com.garrevan.services.BluetoothService;

/**
 * Binder utilizado para que los clientes se unan al servicio bluetooth local.
 */
public final class BluetoothBinder extends Binder {
	/**
	 * Clients that bind in the same process reach the service through this field.
	 */
	public final BluetoothService service;

	public BluetoothBinder(BluetoothService mr) {
		service = mr;
	}
}
