package mx.com.garrevan.services;

import app.relations.EficienciaBinder;
import app.relations.ServiceDispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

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
	public final LinkedList<String> responseQueue = new LinkedList<>();
	public final LinkedList<String> pendingQueue = new LinkedList<>();

	public final double vehicleConstant = 680.0;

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
	public final ServiceDispatcher connection = new ServiceDispatcher(this, 1);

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
		// Cleanup runs before super.onDestroy and only when the Bluetooth reference has been set.
		if (bluetoothService != null)
		{
			bluetoothService.removeHandler("EficienciaService_Handler");
			unbindService(connection);
		}
		super.onDestroy();
	}
}
