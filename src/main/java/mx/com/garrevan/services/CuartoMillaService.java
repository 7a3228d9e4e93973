package mx.com.garrevan.services;

import app.relations.CuartoMillaBinder;
import app.relations.ServiceDispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import commands.BluetoothCommands;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Objects;

import kotlin.text.Charsets;

/**
 * Service that binds to BluetoothService and sends its queued commands one at a time.
 */
public final class CuartoMillaService extends Service {

	public BluetoothService bluetoothService;
	public boolean connected;
	public boolean running;
	public double lastValue;
	public long lastTimestamp;
	public long lastDuration;

	public final CuartoMillaBinder binder = new CuartoMillaBinder(this);
	public final HashMap<String, Handler> handlers = new HashMap<>();
	public final LinkedList<String> commandQueue = new LinkedList<>();

	public DecimalFormat formatter = new DecimalFormat("#.##");

	/**
	 * Manda el siguiente comando de la cola de comandos.
	 */
	public void sendNextCommand() {
		// get the next command from the queue
		if (!commandQueue.isEmpty()) {
			// Checked before removeFirst, so when Bluetooth is not bound yet the call throws and
			// the command stays queued.
			Objects.requireNonNull(bluetoothService);
			final String commandString = commandQueue.removeFirst();

			// Each command is terminated with a carriage return and sent as UTF-8.
			BluetoothCommands.sendEncoded(BluetoothCommands.withSuffix(commandString, "\r"), Charsets.UTF_8, "getBytes(...)", bluetoothService);
		}
	}

	public final ServiceDispatcher connection = new ServiceDispatcher(this, 0);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent arg0)
	{
		// retornamos el binder para poder bindearnos
		return binder;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		bindService(new Intent(this, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
		// US symbols keep the decimal point as '.' whatever the device locale; "#.##" keeps at
		// most two decimals, e.g. 3.14159 gives "3.14" and 2.0 gives "2".
		DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(',');
		formatter = new DecimalFormat("#.##", symbols);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Handler removal and unbinding run only once the Bluetooth reference has been set.
		if (bluetoothService != null)
		{
			bluetoothService.removeHandler("CuartoMillaService_Handler");
			unbindService(connection);
		}
	}
}
