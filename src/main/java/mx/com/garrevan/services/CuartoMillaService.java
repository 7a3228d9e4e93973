package mx.com.garrevan.services;

import app.relations.CuartoMillaBinder;
import mx.com.garrevan.TaggedServiceConnection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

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
	public boolean measuring;
	public boolean awaitingStart;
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

	public final TaggedServiceConnection connection = new TaggedServiceConnection(27, this);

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

		// Handler removal runs only once the Bluetooth reference has been set; the binding made in
		// onCreate is always released.
		if (bluetoothService != null)
		{
			bluetoothService.removeHandler("CuartoMillaService_Handler");
		}
		unbindService(connection);
	}

	/**
	 * Reply handler registered on BluetoothService under "CuartoMillaService_Handler"
	 * (TaggedServiceConnection kind 27). While awaitingStart (automatic start) 010D is polled until the
	 * speed leaves 0; that same reply starts the measurement. While measuring the
	 * first 410D only starts the clock; every later one adds speed x elapsed time to the distance
	 * (km/h to m/s: 0.27778) and sends what 2 with {distance text, total ms, speed} to the
	 * handlers. 0100 must report PID 0D before it is polled; any other reply asks 0100 again.
	 */
	public final boolean handleReply(Message msg) {
		if (msg.what != 2) {
			return false;
		}
		String reply = msg.obj.toString();
		if (awaitingStart) {
			int speed = 0;
			if (reply.contains("410D")) {
				try {
					speed = Integer.parseInt(reply.substring(reply.indexOf("410D") + 4, reply.indexOf("410D") + 6), 16);
				} catch (RuntimeException e) {
					Log.e("CuartoMillaService", "Error", e);
				}
			}
			if (speed == 0) {
				commandQueue.add("010D");
				sendNextCommand();
				return true;
			}
			// The car is moving: measuring starts from this same reply.
			measuring = true;
			awaitingStart = false;
		}
		if (measuring) {
			try {
				if (reply.contains("410D")) {
					long now = System.currentTimeMillis();
					if (lastTimestamp == 0L) {
						lastTimestamp = now;
					} else {
						int speed = Integer.parseInt(reply.substring(reply.indexOf("410D") + 4, reply.indexOf("410D") + 6), 16);
						long elapsed = now - lastTimestamp;
						lastDuration += elapsed;
						lastValue += speed * 0.2777777910232544 * (elapsed / 1000.0);
						for (Handler handler : handlers.values()) {
							handler.obtainMessage(2, -1, -1, new Object[]{formatter.format(lastValue), lastDuration, speed}).sendToTarget();
						}
						lastTimestamp = now;
					}
					commandQueue.add("010D");
				} else if (reply.contains("4100")) {
					// Low nibble of the second data byte: bit 8 is PID 0D (vehicle speed).
					if ((Integer.parseInt(reply.substring(reply.indexOf("4100") + 7, reply.indexOf("4100") + 8), 16) & 8) == 8) {
						commandQueue.add("010D");
					}
				} else {
					commandQueue.add("0100");
				}
			} catch (RuntimeException e) {
				Log.e("CuartoMillaService", "Error", e);
			}
			if (commandQueue.isEmpty()) {
				commandQueue.add("0100");
			}
			sendNextCommand();
		}
		return true;
	}
}
