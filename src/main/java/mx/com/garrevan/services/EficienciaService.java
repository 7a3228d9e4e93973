package mx.com.garrevan.services;

import app.relations.EficienciaBinder;
import mx.com.garrevan.R;
import mx.com.garrevan.TaggedServiceConnection;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.preference.PreferenceManager;

import commands.BluetoothCommands;

import java.util.LinkedList;
import java.util.Objects;

import format.CommandFormatter;

import kotlin.text.Charsets;

/**
 * Service holding running values and command queues. It binds to BluetoothService in
 * onStartCommand, so a client that only binds does not start that binding.
 */
public final class EficienciaService extends Service {

	public BluetoothService bluetoothService;

	public static final int DEFAULT_VALUE = 0;

	public double average;
	public double sum;
	public int state;
	public int index;

	public double lastValue;

	public long lastTimestamp;

	public int sampleCount;
	public String lastCommand;
	// instancia local del binder
	public final EficienciaBinder binder = new EficienciaBinder(this);

	public Handler handler;

	// lista de comandos a ejecutar
	public final LinkedList<String> commandQueue = new LinkedList<>();
	public final LinkedList<Handler> responseQueue = new LinkedList<>();
	public final LinkedList<String> pendingQueue = new LinkedList<>();

	public final double vehicleConstant = 680.0;

	/** Last speed (km/h) and MAF (raw, hundredths of g/s) read from the car. */
	public int speed;
	public int maf;
	/** Totals since the service started: seconds, litres, kilometres. */
	public double timeTotal;
	public double litersTotal;
	public double distanceTotal;
	/** Air/fuel ratio of gasoline used to turn the air mass into fuel mass. */
	public static final double AIR_FUEL_RATIO = 14.75d;
	/** Grams in one pound and litres in one US gallon, for a density given in lb/gal. */
	public static final double GRAMS_PER_POUND = 453.59237d;
	public static final double LITERS_PER_GALLON = 3.785411784d;

	/**
	 * Fuel density in g/L from the settings: pDensidadGasolinaGramos (g/L) with metric units,
	 * pDensidadGasolinaLibras (lb/gal) when pSistemas is "2"; vehicleConstant when unreadable.
	 */
	public double fuelDensity() {
		android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			if ("2".equals(prefs.getString("pSistemas", "1"))) {
				return Double.parseDouble(prefs.getString("pDensidadGasolinaLibras", "6.26")) * GRAMS_PER_POUND / LITERS_PER_GALLON;
			}
			return Double.parseDouble(prefs.getString("pDensidadGasolinaGramos", String.valueOf(vehicleConstant)));
		} catch (NumberFormatException e) {
			Log.e("EficienciaService", "Error.", e);
			return vehicleConstant;
		}
	}

	/**
	 * Reply handler registered with BluetoothService: a speed reply (410D) is followed by a MAF
	 * request, a MAF reply (4110) integrates distance, fuel and time since the previous MAF reply,
	 * reports the totals (what 0: TiempoTotal, ConsumoTotal, DistanciaTotal) to every handler in
	 * responseQueue and asks for the speed again. A lost link (state 0) is reported as what 1.
	 */
	public boolean handleReply(Message msg) {
		if (msg.what == 1) {
			if (msg.arg1 == 0) {
				for (Handler target : responseQueue) {
					target.obtainMessage(1).sendToTarget();
				}
			}
			return true;
		}
		if (msg.what != 2) {
			return false;
		}
		String reply = msg.obj.toString();
		String speedRes = getString(R.string.cmd_pid_vehicle_speed_res);
		String mafRes = getString(R.string.cmd_pid_maf_res);
		if (reply.contains(speedRes)) {
			int at = reply.indexOf(speedRes);
			try {
				speed = Integer.parseInt(reply.substring(at + 4, at + 6), 16);
			} catch (RuntimeException e) {
				Log.e("EficienciaService", "Error.", e);
			}
			commandQueue.add(getString(R.string.cmd_pid_maf));
		} else if (reply.contains(mafRes)) {
			int at = reply.indexOf(mafRes);
			try {
				maf = Integer.parseInt(reply.substring(at + 4, at + 8), 16);
			} catch (RuntimeException e) {
				Log.e("EficienciaService", "Error.", e);
			}
			long now = System.currentTimeMillis();
			// The first MAF reply only sets the time base.
			if (lastTimestamp != 0) {
				double seconds = (now - lastTimestamp) / 1000d;
				distanceTotal += speed / 3600d * seconds;
				litersTotal += maf * 0.01d * seconds / (fuelDensity() * AIR_FUEL_RATIO);
				timeTotal += seconds;
			}
			lastTimestamp = now;
			for (Handler target : responseQueue) {
				Message result = target.obtainMessage(0);
				android.os.Bundle data = new android.os.Bundle();
				data.putDouble("TiempoTotal", timeTotal);
				data.putDouble("ConsumoTotal", litersTotal);
				data.putDouble("DistanciaTotal", distanceTotal);
				result.setData(data);
				result.sendToTarget();
			}
			commandQueue.add(getString(R.string.cmd_pid_vehicle_speed));
		} else {
			commandQueue.add(getString(R.string.cmd_pid_vehicle_speed));
		}
		sendNextCommand(this);
		return true;
	}

	/**
	 * Manda el siguiente comando de la cola de comandos.
	 */
	public static void sendNextCommand(EficienciaService service) {
		// get the next command from the queue
		if (!service.commandQueue.isEmpty()) {
			// The command leaves the queue and is kept in lastCommand before the null check, so if
			// Bluetooth is not bound it is no longer queued.
			service.lastCommand = service.commandQueue.removeFirst();
			Objects.requireNonNull(service.bluetoothService);
			// The command is formatted with a carriage return and sent as UTF-8.
			BluetoothCommands.sendEncoded(CommandFormatter.format(service.lastCommand, "\r"), Charsets.UTF_8, "getBytes(...)", service.bluetoothService);
		}
	}

	// conexion con el binder
	public final TaggedServiceConnection connection = new TaggedServiceConnection(28, this);

	private boolean bound;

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
	 * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// bindeamos al servicio bluetooth
		bindService(new Intent(this, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);
		bound = true;

		return super.onStartCommand(intent, flags, startId);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Service#onDestroy()
	 */
	@Override
	public void onDestroy()
	{
		// Cleanup runs before super.onDestroy; the binding is released when it was made or the reference set.
		if (bluetoothService != null)
		{
			bluetoothService.removeHandler("EficienciaService_Handler");
			unbindService(connection);
		}
		else if (bound)
		{
			unbindService(connection);
		}
		super.onDestroy();
	}
}
