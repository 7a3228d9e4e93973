/*
 * Runs Nissan adjustment procedures through a bound BluetoothService: adapter setup for the
 * protocol or for the engine module headers, pedal release learning, throttle valve learning and
 * idle adjustment. Each start method clears the shared commandQueue, fills it with one fixed
 * sequence, sets its own flags and sends only the first command. The rest stay queued for later
 * sendNextCommand calls. The flags and the step and tickCount fields are public state, open to the
 * connection and timer objects that are built with this service.
 */
package mx.com.garrevan.services;

import app.relations.NissanAjusteAutoBinder;
import app.relations.NissanAjusteTimer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import androidx.preference.PreferenceManager;

import commands.BluetoothCommands;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Objects;

import mx.com.garrevan.R;

import format.CommandFormatter;

import kotlin.text.Charsets;

public final class NissanAjusteAutoService extends Service {

	public BluetoothService bluetoothService;
	public boolean busy, 
			protocolSetupDone;
	public boolean headerSetupDone;
	public final HashMap<String, Handler> handlers = new HashMap<>();
	public final LinkedList<String> commandQueue = new LinkedList<>();

	public void startHeaderSetup() {
		// Timeout 15, protocol 6, transmit header 7E0 and receive address 7E8 are formatted into
		// the command templates.
		final String setTimeCommand = CommandFormatter.format(getString(R.string.cmd_set_time), "15");
		final String setProtocolCommand = CommandFormatter.format(getString(R.string.cmd_set_protocol), "6");
		final String setHeaderCommand = CommandFormatter.format(getString(R.string.cmd_set_header), "7E0");
		final String recieveAdressCommand = CommandFormatter.format(getString(R.string.cmd_recive_adress), "7E8");

		// Marked done as soon as the sequence is queued, before any reply arrives.
		headerSetupDone = true;

		commandQueue.clear();
		
		commandQueue.add(getString(R.string.cmd_adaptive_timing_off));
		commandQueue.add(setTimeCommand);
		commandQueue.add(getString(R.string.cmd_space_off));
		commandQueue.add(getString(R.string.cmd_echo_off));
		commandQueue.add(getString(R.string.cmd_set_header_on));
		commandQueue.add(getString(R.string.cmd_auto_format_on));
		commandQueue.add(setProtocolCommand);
		commandQueue.add(setHeaderCommand);
		commandQueue.add(recieveAdressCommand);
		commandQueue.add(getString(R.string.cmd_nissan_init));
		commandQueue.add(getString(R.string.cmd_kam));

		sendNextCommand();
	}
	public SharedPreferences preferences;

	public void startProtocolSetup() {
		// preferences is set in onCreate, so this needs the service to have been created;
		// "Protocolo" defaults to 6.
		final int proto = preferences.getInt("Protocolo", 6);
		// The protocol number is appended to the command string, so 6 gives cmd_set_protocol
		// followed by "6".
		final String setProtocolCommand = getString(R.string.cmd_set_protocol) + proto;
		protocolSetupDone = true;

		commandQueue.clear();
		commandQueue.add(getString(R.string.cmd_reset_elm));
		commandQueue.add(getString(R.string.cmd_space_off));
		commandQueue.add(getString(R.string.cmd_echo_off));
		commandQueue.add(getString(R.string.cmd_set_header_off));
		commandQueue.add(setProtocolCommand);
		commandQueue.add(getString(R.string.cmd_pids_supported));

		sendNextCommand();
	}

	public final NissanAjusteAutoBinder binder = new NissanAjusteAutoBinder(this);

	public final mx.com.garrevan.TaggedServiceConnection connection = new mx.com.garrevan.TaggedServiceConnection(30, this);
	public final NissanAjusteTimer binder2 = new NissanAjusteTimer(this);

	/**
	 * Removes and sends the head of the queue only when the queue is non-empty, one command per
	 * call, ending in a carriage return. Without a bound BluetoothService, requireNonNull throws.
	 */
	public void sendNextCommand() {
		if (!commandQueue.isEmpty()) {
			Objects.requireNonNull(bluetoothService);
			BluetoothCommands.sendEncoded(BluetoothCommands.withSuffix(commandQueue.removeFirst(), "\r"), Charsets.UTF_8, "getBytes(...)", bluetoothService);
		}
	}

	/**
	 * startIdleAdjust resets this to 0.
	 */
	public int tickCount;

	/**
	 * Set to 1 for pedal learning and 2 for throttle learning; startIdleAdjust leaves it
	 * unchanged.
	 */
	public int step;

	/**
	 * Pedal release learning: step 1. With 3 commands left the reply to cmd_nissan_init is
	 * checked, with 2 left the reply to cmd_nissan_borr_aprend_0.
	 */
	public void startPedalLearning() {
		step = 1;
		commandQueue.clear();
		commandQueue.add(getString(R.string.cmd_nissan_init));
		commandQueue.add(getString(R.string.cmd_nissan_borr_aprend_0));
		commandQueue.add(getString(R.string.cmd_nissan_borr_aprend_1));
		commandQueue.add(getString(R.string.cmd_nissan_borr_aprend_2));
		sendNextCommand();
	}

	/**
	 * Throttle valve learning: step 2, checked the same way as the pedal learning.
	 */
	public void startThrottleLearning() {
		step = 2;
		commandQueue.clear();
		commandQueue.add(getString(R.string.cmd_nissan_inic_aprend_0));
		commandQueue.add(getString(R.string.cmd_nissan_inic_aprend_1));
		commandQueue.add(getString(R.string.cmd_nissan_inic_aprend_2));
		sendNextCommand();
	}

	/**
	 * Idle adjustment. busy makes the reply that empties the queue start NissanAjusteTimer, which
	 * polls 221201 every 500 ms for 80 s.
	 */
	public void startIdleAdjust() {
		adjusting = true;
		busy = true;
		// The count restarts at 0 for each idle adjustment.
		tickCount = 0;
		commandQueue.clear();
		commandQueue.add(getString(R.string.cmd_nissan_init));
		commandQueue.add(getString(R.string.cmd_nissan_ajuste_0));
		commandQueue.add(getString(R.string.cmd_nissan_ajuste_1));
		sendNextCommand();
	}

	public boolean waiting,
			adjusting,
			finished;
	@Override
	public IBinder onBind(Intent arg0)
	{
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Each start request binds again. START_STICKY asks the system to recreate the service
		// after it is killed.
		bindService(new Intent(this, BluetoothService.class), connection, Context.BIND_AUTO_CREATE);

		return START_STICKY;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The timer is cancelled before the link is released, whatever the binding state.
		binder2.cancel();
		if (bluetoothService != null)
		{
			bluetoothService.removeHandler("NissanAjusteAutoService");
			unbindService(connection);
			// Cleared so that later sendNextCommand calls fail fast in requireNonNull. The unbind
			// happens only when the reference was set.
			bluetoothService = null;
		}
	}
}
